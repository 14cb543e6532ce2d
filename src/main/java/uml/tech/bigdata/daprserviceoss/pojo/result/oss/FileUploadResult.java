/*
 * Payload of a successful upload. For bucket files and name report.png the tests expect pathName
 * /files/report.png, a leading slash then bucket then key, and a url ending in that same path;
 * with Aliyun the url is oss.domain followed by files/notes.txt.
 */
package uml.tech.bigdata.daprserviceoss.pojo.result.oss;

import java.io.Serializable;

public class FileUploadResult implements Serializable {
    private String bucketName;
    private String fileName;
    private String pathName;
    private String url;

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

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
