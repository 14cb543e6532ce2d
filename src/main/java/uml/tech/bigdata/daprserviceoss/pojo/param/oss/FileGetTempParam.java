/*
 * Adds a required expires value to the file lookup parameters; bean validation rejects a null one
 * with the given message.
 */
package uml.tech.bigdata.daprserviceoss.pojo.param.oss;

import javax.validation.constraints.NotNull;

public class FileGetTempParam extends FileGetParam {
    @NotNull(message = "超时时间不能为空")
    private Integer expires;

    public Integer getExpires() {
        return expires;
    }

    public void setExpires(Integer expires) {
        this.expires = expires;
    }
}
