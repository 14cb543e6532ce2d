/*
 * Drives the four /oss endpoints over HTTP against a running application with the MinIO backend,
 * since no config.oss override is set here, and also calls MinioUtils directly. The static upload
 * and post helpers build multipart and JSON requests and are shared with AliyunOssTest. Checks
 * cover the full round trip, generated names, streams read in several pieces, error statuses and
 * the logging of controller calls.
 */
package uml.tech.bigdata.daprserviceoss;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.net.URI;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import uml.tech.bigdata.daprserviceoss.util.MinioUtils;

/**
 * The four /oss jobs with config.oss=minio, against s3rver started by stubs/start.sh.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class MinioOssTest {

    @Autowired
    TestRestTemplate rest;

    /**
     * Injected so that one test can upload a stream through the utility directly, bypassing the
     * controller.
     */
    @Autowired
    MinioUtils minioUtils;

    /**
     * Posts a multipart form to /oss/uploadFile and returns the parsed JSON response as a map:
     * fileName is the name to store under, and originalName is the name the uploaded part reports.
     */
    static Map<String, Object> upload(TestRestTemplate rest, String bucketName, String fileName, String originalName, byte[] content) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("bucketName", bucketName);
        form.add("fileName", fileName);
        // ByteArrayResource has no filename of its own, and overriding getFilename makes the part
        // carry one. That way it is sent as a file part and originalName reaches the server.
        form.add("uploadFile", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return originalName;
            }
        });
        return rest.postForObject("/oss/uploadFile", form, Map.class);
    }

    /**
     * Posts body as JSON and returns the parsed response map.
     */
    static Map<String, Object> post(TestRestTemplate rest, String path, Map<String, Object> body) {
        return rest.postForObject(path, body, Map.class);
    }

    @Test
    void uploadGetTempGetAndDelete() {
        // Bytes that begin like a PNG signature; they only need to come back unchanged.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Map<String, Object> uploaded = upload(rest, "files", "report.png", "picture.png", png);
        assertThat(uploaded.get("status")).isEqualTo(0);
        Map<String, Object> data = (Map<String, Object>) uploaded.get("data");
        assertThat(data).containsEntry("fileName", "report.png").containsEntry("pathName", "/files/report.png");
        assertThat((String) data.get("url")).endsWith("/files/report.png");

        Map<String, Object> file = Map.of("bucketName", "files", "fileName", "report.png");
        assertThat(post(rest, "/oss/getFile", file).get("data")).isEqualTo(data.get("url"));

        // An expires of 60 must appear as X-Amz-Expires=60 in the presigned query string, and that
        // URL must serve back exactly the uploaded bytes.
        String tempUrl = (String) post(rest, "/oss/getTempFile", Map.of("bucketName", "files", "fileName", "report.png", "expires", 60)).get("data");
        assertThat(tempUrl).contains("X-Amz-Expires=60");
        assertThat(rest.getForEntity(URI.create(tempUrl), byte[].class).getBody()).isEqualTo(png);

        assertThat(post(rest, "/oss/delFile", file).get("status")).isEqualTo(0);
        // The presigned URL has not yet expired, so a 404 here shows the object itself is gone.
        assertThat(rest.getForEntity(URI.create(tempUrl), byte[].class).getStatusCodeValue()).isEqualTo(404);
    }

    @Test
    void uploadWithoutFileNameTakesUuidAndOriginalSuffix() {
        // An empty fileName makes the stored name a 36-character UUID of lowercase hex and dashes
        // followed by .txt, which is taken from the original name data.txt.
        Map<String, Object> uploaded = upload(rest, "files", "", "data.txt", "plain text".getBytes());
        assertThat(uploaded.get("status")).isEqualTo(0);
        assertThat((String) ((Map<String, Object>) uploaded.get("data")).get("fileName")).matches("[0-9a-f-]{36}\\.txt");
    }

    @Test
    void uploadKeepsWholeNameAndContent() throws Exception {
        // A name with several dots is stored as given, not cut down to one suffix.
        Map<String, Object> uploaded = upload(rest, "files", "report.v2.png", "picture.png", new byte[]{1});
        assertThat((Map<String, Object>) uploaded.get("data")).containsEntry("fileName", "report.v2.png");

        // a stream whose available() is less than its length
        minioUtils.upload("files", "parts.txt", new SequenceInputStream(new ByteArrayInputStream("first ".getBytes()), new ByteArrayInputStream("second".getBytes())), "text/plain");
        // Reading back "first second" means all twelve bytes were stored, so the upload must read
        // the stream to its end rather than stop at what available() reports.
        assertThat(rest.getForObject(URI.create(minioUtils.get("files", "parts.txt", 60)), String.class)).isEqualTo("first second");
    }

    @Test
    void missingBucketBadFileNameAndInvalidInput() {
        Map<String, Object> missing = post(rest, "/oss/getFile", Map.of("bucketName", "nobucket", "fileName", "report.png"));
        assertThat(missing).containsEntry("status", 1).containsEntry("message", "该桶不存在");

        // A fileName without a suffix is rejected with status 1, even though the original name
        // picture.png has one.
        Map<String, Object> badName = upload(rest, "files", "report", "picture.png", new byte[]{1});
        assertThat(badName).containsEntry("status", 1).containsEntry("message", "文件名格式不正确");

        // Leaving out expires gives status 503 with a message naming the field, unlike the
        // status-1 errors above.
        Map<String, Object> noExpires = post(rest, "/oss/getTempFile", Map.of("bucketName", "files", "fileName", "report.png"));
        assertThat(noExpires.get("status")).isEqualTo(503);
        assertThat((String) noExpires.get("message")).contains("expires");
    }

    @Test
    void controllerCallsAreLogged(CapturedOutput output) {
        post(rest, "/oss/getFile", Map.of("bucketName", "nobucket", "fileName", "report.png"));
        // The log line holds the controller method with its parameter type, then the parameters
        // and the result as JSON. The closing brace right after the message shows that null fields
        // such as trace and data are left out.
        assertThat(output).contains("OssController.getFile(FileGetParam) 参数 [{\"bucketName\":\"nobucket\"")
                .contains("返回 {\"status\":1,\"message\":\"该桶不存在\"}");
    }
}
