/*
 * Parses a JSON response envelope into a status code, an optional message, optional pagination and
 * a typed payload. Both constructors run the same steps and differ only in the parser type they
 * accept for the "data" field. Parse failures never escape: a malformed document leaves every
 * field at its default, and a bad pagination block leaves pagination null. A failing payload
 * parser forces status back to -1, so callers can treat -1 as failure whatever the server sent.
 */
package app.net;

import org.json.JSONObject;

public class ApiResponse3<D>{

    /**
     * -1 marks a response whose status could not be read or whose payload failed to parse.
     */
    public int status=-1;
    public String message;
    public PageInfo pagination;
    public D data;

    public ApiResponse3(String json,JsonParser<D> dataParser){
        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.optInt("status",-1);
            // Checking both has and isNull skips an absent key and an explicit JSON null alike, so
            // message stays null rather than becoming the text "null".
            if(jsonObject.has("msg") && !jsonObject.isNull("msg")){
                    message = jsonObject.optString("msg",null);
            }
            if(jsonObject.has("pagination") && !jsonObject.isNull("pagination")){
                try {
                    pagination= new PageInfo(jsonObject.getJSONObject("pagination"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(jsonObject.has("data") && !jsonObject.isNull("data")){
                try {
                    // The parser gets the whole object plus the key, so it can read "data" in
                    // whatever shape it has.
                    data = dataParser.parse(jsonObject,"data");
                } catch (Exception e) {
                    // Reset so that a response with a good status but an unparseable payload is
                    // not mistaken for success.
                    status=-1;
                    e.printStackTrace();
                }
            }
        }catch (Exception jsonException){
            jsonException.printStackTrace();
        }

    }


    public int getStatus() {
        return status;
    }

    public D getData() {
        return data;
    }

    /**
     * Runs the same sequence as the other constructor, for parsers of the JsonFieldParser type.
     */
    public ApiResponse3(String json,JsonFieldParser<D> dataParser){
        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.optInt("status",-1);
            if(jsonObject.has("msg") && !jsonObject.isNull("msg")){
                    message = jsonObject.optString("msg",null);
            }
            if(jsonObject.has("pagination") && !jsonObject.isNull("pagination")){
                try {
                    pagination= new PageInfo(jsonObject.getJSONObject("pagination"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(jsonObject.has("data") && !jsonObject.isNull("data")){
                try {
                    data = dataParser.parse(jsonObject,"data");
                } catch (Exception e) {
                    status=-1;
                    e.printStackTrace();
                }
            }
        }catch (Exception jsonException){
            jsonException.printStackTrace();
        }

    }
}
