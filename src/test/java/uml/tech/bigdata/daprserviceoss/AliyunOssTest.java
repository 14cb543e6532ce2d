/*
 * Runs the upload, get, temporary-get and delete endpoints end to end with the Aliyun backend
 * chosen through config.oss, reusing MinioOssTest's upload and post helpers. Each object is
 * checked by fetching its public URL directly from the store.
 */
package uml.tech.bigdata.daprserviceoss;

import static org.assertj.core.api.Assertions.assertThat;
import static uml.tech.bigdata.daprserviceoss.MinioOssTest.post;
import static uml.tech.bigdata.daprserviceoss.MinioOssTest.upload;

import java.net.URI;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The four /oss jobs with config.oss=aliyun, against stubs/OssServer.java started by stubs/start.sh.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "config.oss=aliyun")
class AliyunOssTest {

    @Autowired
    TestRestTemplate rest;

    /**
     * Object URLs are expected to be this value followed directly by bucket/key, as in domain +
     * files/notes.txt.
     */
    @Value("${oss.domain}")
    String domain;

    @Test
    void uploadGetTempGetAndDelete() {
        byte[] notes = "notes for the OSS".getBytes();
        // The object is stored under the requested name notes.txt, not the original name
        // draft.txt.
        Map<String, Object> uploaded = upload(rest, "files", "notes.txt", "draft.txt", notes);
        assertThat(uploaded.get("status")).isEqualTo(0);
        Map<String, Object> data = (Map<String, Object>) uploaded.get("data");
        String url = domain + "files/notes.txt";
        assertThat(data).containsEntry("pathName", "/files/notes.txt").containsEntry("url", url);
        assertThat(rest.getForEntity(URI.create(url), byte[].class).getBody()).isEqualTo(notes);

        Map<String, Object> file = Map.of("bucketName", "files", "fileName", "notes.txt");
        assertThat(post(rest, "/oss/getFile", file).get("data")).isEqualTo(url);
        // With this backend the temporary URL is expected to equal the plain public URL, so an
        // expires of 60 leaves it unchanged.
        assertThat(post(rest, "/oss/getTempFile", Map.of("bucketName", "files", "fileName", "notes.txt", "expires", 60)).get("data")).isEqualTo(url);

        assertThat(post(rest, "/oss/delFile", file).get("status")).isEqualTo(0);
        // The same URL must answer 404 after deletion, which shows the object was removed from the
        // store and not merely unlinked.
        assertThat(rest.getForEntity(URI.create(url), byte[].class).getStatusCodeValue()).isEqualTo(404);
    }

    @Test
    void missingFolderIsMissingBucket() {
        // Deleting from a bucket the store does not know must fail with status 1 and the
        // missing-bucket message rather than report success.
        Map<String, Object> missing = post(rest, "/oss/delFile", Map.of("bucketName", "nofolder", "fileName", "notes.txt"));
        assertThat(missing).containsEntry("status", 1).containsEntry("message", "该桶不存在");
    }
}
