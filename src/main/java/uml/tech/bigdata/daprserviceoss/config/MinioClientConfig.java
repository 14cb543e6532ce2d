/*
 * Builds the MinIO client from the minio.* properties, but only when config.oss equals minio; with
 * any other value no MinioClient bean exists.
 */
package uml.tech.bigdata.daprserviceoss.config;

import io.minio.MinioClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(prefix = "config", name = "oss", havingValue = "minio")
public class MinioClientConfig {

    @Value("${minio.ip}")
    private String minioIp;
    @Value("${minio.port}")
    private String minioPort;
    @Value("${minio.user}")
    private String minioUser;
    @Value("${minio.pw}")
    private String minioPw;

    @Bean
    public MinioClient minioClient() {
        // The port string must parse as an integer, or bean creation fails with
        // NumberFormatException. The false flag makes the endpoint plain HTTP rather than HTTPS.
        return MinioClient.builder()
                .endpoint(minioIp, Integer.valueOf(minioPort), false)
                .credentials(minioUser, minioPw)
                .build();
    }
}
