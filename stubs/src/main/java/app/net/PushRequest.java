// Stand-in for the Honor push SDK's request to turn push on or off for an app.
package app.net;

public class PushRequest {
    public final String packageName;
    public final String subjectId;

    public PushRequest(String packageName, String subjectId) {
        this.packageName = packageName;
        this.subjectId = subjectId;
    }
}
