/*
 * Implements the object storage interface on one configured OSS bucket, and is active only when
 * config.oss is aliyun. The caller's bucket name is not a real bucket here but a key prefix, so
 * each object lives at prefix/objectName inside the bucket named by oss.bucket. A "bucket" exists
 * when a prefix/ marker object exists. Uploads mark objects public-read, and both get methods
 * build a plain URL by appending that key to oss.domain, so the expires argument has no effect.
 */
package uml.tech.bigdata.daprserviceoss.util;

import cn.hutool.core.util.StrUtil;

import com.aliyun.oss.OSS;
import com.aliyun.oss.model.CannedAccessControlList;
import com.aliyun.oss.model.ObjectMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "config.oss", havingValue = "aliyun")
public class AliyunossUtils implements OssUtils {
    final
    OSS aliyunossClient;



    @Value("${oss.endpoint}")
    String endpoint;
    @Value("${oss.bucket}")
    String bucket;
    @Value("${oss.domain}")
    String domain;


    private Logger logger = LoggerFactory.getLogger(AliyunossUtils.class);
    /**
     * 密钥
     */
    @Value("${spring.cloud.alicloud.access-key}")
    private String accessKey;
    /**
     * 密钥
     */
    @Value("${spring.cloud.alicloud.secret-key}")
    private String secretkey;

    public AliyunossUtils(OSS aliyunossClient) {
        this.aliyunossClient = aliyunossClient;
    }

    @Override
    public boolean bucketExists(String bucketName) {
        // Checks for one exact key ending in '/', the folder-marker form, so a prefix that holds
        // objects but has no such marker reports false.
        return aliyunossClient.doesObjectExist(bucket, StrUtil.cleanBlank(bucketName) + "/");
    }


    @Override
    public String upload(String bucketName, String objectName, InputStream fileInput, String contentType) throws IOException {
        objectName = StrUtil.cleanBlank(bucketName) + "/" + StrUtil.cleanBlank(objectName);
        // The returned path starts with '/' and has no domain; for example, bucket 'docs' and
        // object 'a.pdf' give '/docs/a.pdf'.
        String url = "/" + objectName;
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType(StrUtil.cleanBlank(contentType));
        objectMetadata.setObjectAcl(CannedAccessControlList.PublicRead);
        // 上传文件。
        aliyunossClient.putObject(bucket, objectName, fileInput, objectMetadata);
        // The stream is closed here, so callers must not reuse it; if putObject throws, this line
        // is skipped and the stream stays open.
        fileInput.close();
        return url;
    }

    @Override
    public String get(String bucketName, String objectName, Integer expires) throws NoSuchAlgorithmException, IOException, InvalidKeyException {
        objectName = StrUtil.cleanBlank(bucketName) + "/" + StrUtil.cleanBlank(objectName);
        // No '/' is inserted between domain and key, so oss.domain needs its own trailing slash.
        return domain + objectName;
    }

    @Override
    public String get(String bucketName, String objectName) {
        objectName = StrUtil.cleanBlank(bucketName) + "/" + StrUtil.cleanBlank(objectName);
        return domain + objectName;
    }

    @Override
    public void del(String bucketName, String objectName) throws IOException {
        objectName = StrUtil.cleanBlank(bucketName) + "/" + StrUtil.cleanBlank(objectName);
        aliyunossClient.deleteObject(bucket, objectName);
    }
}
