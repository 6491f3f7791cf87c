/*
 * Holds a text block read from JSON, with text, two picture strings and two colour values, and
 * writes them back under the same keys.
 */
package app.net;

import org.json.JSONObject;

public class TextBlock implements JsonConvertible {

  public static final JsonParser<TextBlock> CREATOR = new TextBlockCreator();
  public static final JsonParser<Integer> INTEGER_PARSER = new IntegerParser();
  public final String text;
  /**
   * Final and fixed at two slots; fillStringArray writes into this array, so its length never
   * follows the JSON.
   */
  public final String[] pics = new String[2];
  public final Integer textBgColor;
  public final Integer textColor;

  public TextBlock(JSONObject json) {
    JsonWrapper wrapper = new JsonWrapper(json);
    this.text = wrapper.getStringOrNull("text");
    wrapper.fillStringArray("pics", this.pics);
    this.textBgColor = wrapper.getValue("text_bg_color", INTEGER_PARSER);
    this.textColor = wrapper.getValue("text_color", INTEGER_PARSER);
  }

  @Override
  public JSONObject toJson() {
    JsonBuilder builder = new JsonBuilder();
    builder.put("text", this.text);
    builder.putArray("pics", this.pics);
    builder.put("text_bg_color", this.textBgColor);
    builder.put("text_color", this.textColor);
    return builder.json;
  }

}
