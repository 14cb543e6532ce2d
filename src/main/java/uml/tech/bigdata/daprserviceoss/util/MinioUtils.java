/*
 * Implements the object storage interface on MinIO, and is active only when config.oss is minio.
 * Here the caller's bucket name is a real MinIO bucket and the object name is its key. Both pass
 * through StrUtil.cleanBlank, which strips all whitespace, so 'my file.pdf' is stored as
 * 'myfile.pdf'. Upload returns a relative /bucket/object path. The three-argument get asks the
 * client for a presigned GET URL, and the two-argument get builds an address from the configured
 * IP and port.
 */
package uml.tech.bigdata.daprserviceoss.util;

import cn.hutool.core.util.StrUtil;

import io.minio.BucketExistsArgs;
import io.minio.GetPresignedObjectUrlArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.RemoveObjectArgs;
import io.minio.errors.MinioException;
import io.minio.http.Method;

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
@ConditionalOnProperty(name = "config.oss", havingValue = "minio")
public class MinioUtils implements OssUtils {
    final
    MinioClient minioClient;


    private Logger logger = LoggerFactory.getLogger(MinioUtils.class);
    @Value("${minio.ip}")
    private String minioIp;
    @Value("${minio.port}")
    private String minioPort;

    public MinioUtils(MinioClient minioClient) {
        this.minioClient = minioClient;
    }

    @Override
    public boolean bucketExists(String bucketName) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException {
        return minioClient.bucketExists(BucketExistsArgs.builder().bucket(StrUtil.cleanBlank(bucketName)).build());
    }

    @Override
    public String upload(String bucketName, String objectName, InputStream fileInput, String contentType) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException {
        // The path is built before the upload; for example, bucket 'docs' and object 'a.pdf' give
        // '/docs/a.pdf'.
        String url = "/" + StrUtil.cleanBlank(bucketName) + "/" + StrUtil.cleanBlank(objectName);
        // An object size of -1 means the length is unknown, so the client reads the stream and
        // uploads it in parts of 10485760 bytes (10 MiB).
        minioClient.putObject(
                PutObjectArgs.builder()
                        .bucket(StrUtil.cleanBlank(bucketName))
                        .object(StrUtil.cleanBlank(objectName))
                        .stream(
                                fileInput, -1, 10485760)
                        .contentType(StrUtil.cleanBlank(contentType))
                        .build());
        // The stream is closed only after a successful put; an exception from putObject leaves it
        // open for the caller.
        fileInput.close();
        return url;
    }

    @Override
    public String get(String bucketName, String objectName, Integer expires) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException {
        // The expiry builder takes an int number of seconds, so a null expires throws during
        // unboxing before any request is made.
        return minioClient.getPresignedObjectUrl(
                GetPresignedObjectUrlArgs.builder()
                        .method(Method.GET)
                        .bucket(StrUtil.cleanBlank(bucketName))
                        .object(StrUtil.cleanBlank(objectName))
                        .expiry(expires)
                        .build()
        );
    }

    @Override
    public String get(String bucketName, String objectName) {
        return minioIp + ":" + minioPort + "/" + StrUtil.cleanBlank(bucketName) + "/" + StrUtil.cleanBlank(objectName);
    }

    @Override
    public void del(String bucketName, String objectName) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException {
        minioClient.removeObject(
                RemoveObjectArgs.builder()
                        .bucket(StrUtil.cleanBlank(bucketName))
                        .object(StrUtil.cleanBlank(objectName)).build());
    }
}
