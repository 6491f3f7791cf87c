/*
 * Mutable holder for a status code and error message; setters write the public fields, and only
 * the message has a getter.
 */
package app.net;

/**
 * 状态码信息与错误信息
 */
public class StatusInfo {
    public int status_code; // 状态码
    public String error_info; // 错误信息
    
    public void setCode(int status_code) {
        this.status_code = status_code;
    }
    
    public void setMessage(String error_info) {
        this.error_info = error_info;
    }
    
    public String getMessage() {
        return error_info;
    }
}
