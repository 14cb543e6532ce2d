/*
 * Generic envelope the endpoints serialize as JSON: a status code, a message, a trace and the
 * payload. The tests see 0 on success, 1 for a missing bucket or bad file name, and 503 when a
 * required parameter such as expires is absent.
 */
package uml.tech.bigdata.daprserviceoss.pojo.result;

import java.io.Serializable;

/**
 * 接口返回结果，status 0 表示成功
 */
public class Result<T> implements Serializable {
    private int status;
    private String message;
    private String trace;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
