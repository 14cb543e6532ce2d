package uml.tech.bigdata.daprserviceoss.util;

import io.minio.errors.MinioException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * 对象存储通用接口
 *
 */
public interface OssUtils {

    /**
     * 存储桶是否存在
     *
     * @param bucketName 存储桶名称
     * @return true存在 false不存在
     */
    public boolean bucketExists(String bucketName) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException;


    /**
     * 文件上传，返回上传后的bucketName/objectName
     *
     * @param bucketName  桶名称
     * @param objectName  对象名称
     * @param fileContent 文件内容
     * @param contentType 文件格式
     * @return URL
     */
    public String upload(String bucketName, String objectName, InputStream fileContent, String contentType) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException;

    /**
     * 获取临时访问url
     *
     * @param bucketName 桶名称
     * @param objectName 对象名称
     * @param expires    超时时间，多少秒
     * @return 临时访问url
     */
    public String get(String bucketName, String objectName, Integer expires) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException;


    /**
     * 获取永久访问url
     *
     * @param bucketName 桶名称
     * @param objectName 对象名称
     * @return 永久访问url
     */
    public String get(String bucketName, String objectName);

    /**
     * 删除数据
     *
     * @param bucketName 桶名称
     * @param objectName 对象名称
     */
    public void del(String bucketName, String objectName) throws NoSuchAlgorithmException, IOException, InvalidKeyException, MinioException;


}
