/*
 * Response envelope built from a JsonWrapper: code and message strings read with the nullable
 * getter, and a result decoded with ImageAd's parser.
 */
package app.net;

public class GaidResult {
    public String code;
    public String message;
    public ImageAd result;

    public GaidResult(JsonWrapper jsonReader) {
        this.code = jsonReader.getStringOrNull("code");
        this.message = jsonReader.getStringOrNull("message");
        this.result = jsonReader.getValue("result", ImageAd.PARSER);
    }
}
