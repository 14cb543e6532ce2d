/*
 * Serves the root path by returning the view name debug-all.html. As a plain @Controller, the name
 * goes to the view resolver instead of being written as the response body.
 */
package uml.tech.bigdata.daprserviceoss.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@CrossOrigin
@RequestMapping("")
public class IndexController {

    @GetMapping("")
    public ModelAndView index() {
        return new ModelAndView("debug-all.html");
    }
}
