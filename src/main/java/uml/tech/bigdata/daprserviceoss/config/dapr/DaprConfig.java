package uml.tech.bigdata.daprserviceoss.config.dapr;

import io.dapr.client.DaprClient;
import io.dapr.client.DaprClientBuilder;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DaprConfig {

    @Bean("daprClient")
    public DaprClient init(){
        DaprClient client = new DaprClientBuilder().build();
        return client;
    }

}
