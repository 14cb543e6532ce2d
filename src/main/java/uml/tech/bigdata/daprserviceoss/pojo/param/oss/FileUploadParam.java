/*
 * Form fields sent with an uploaded file. Only the bucket name is validated, so an empty file name
 * gets through, and the upload test shows it then becomes a UUID plus the original file's suffix.
 */
package uml.tech.bigdata.daprserviceoss.pojo.param.oss;

import javax.validation.constraints.NotBlank;

import uml.tech.bigdata.daprserviceoss.pojo.param.BaseParam;

public class FileUploadParam extends BaseParam {
    @NotBlank(message = "桶名称不能为空")
    private String bucketName;
    /**
     * 文件名，为空时生成UUID
     */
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
