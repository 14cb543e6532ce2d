/*
 * Starts the application on a random port and checks that GET / returns 200 with an HTML page
 * whose form posts to oss/uploadFile.
 */
package uml.tech.bigdata.daprserviceoss;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class IndexControllerTest {

    @Autowired
    TestRestTemplate rest;

    @Test
    void rootOpensDebugPage() {
        ResponseEntity<String> page = rest.getForEntity("/", String.class);
        assertThat(page.getStatusCodeValue()).isEqualTo(200);
        assertThat(page.getBody()).contains("action=\"oss/uploadFile\"");
    }
}
