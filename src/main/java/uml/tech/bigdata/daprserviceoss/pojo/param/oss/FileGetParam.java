/*
 * Request body for reading a stored object: a bucket name and a file name, each rejected by bean
 * validation with the given message when null, empty or whitespace only.
 */
package uml.tech.bigdata.daprserviceoss.pojo.param.oss;

import javax.validation.constraints.NotBlank;

import uml.tech.bigdata.daprserviceoss.pojo.param.BaseParam;

public class FileGetParam extends BaseParam {
    @NotBlank(message = "桶名称不能为空")
    private String bucketName;
    @NotBlank(message = "文件名不能为空")
    private String fileName;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
