/*
 * Boots the Spring application; component scanning from this package picks up the configuration,
 * aspect and controller classes beneath it.
 */
package uml.tech.bigdata.daprserviceoss;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class DaprServiceOssApplication {

    public static void main(String[] args) {
        SpringApplication.run(DaprServiceOssApplication.class, args);
    }

}
