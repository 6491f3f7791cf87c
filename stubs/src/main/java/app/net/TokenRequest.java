// Stand-in for the Honor push SDK's request for an app's push token.
package app.net;

public class TokenRequest {
    public final String packageName;
    public final String subjectId;

    public TokenRequest(String packageName, String subjectId) {
        this.packageName = packageName;
        this.subjectId = subjectId;
    }
}
