// Stand-in for ButterKnife's @OnTouch; the generated _ViewBinding classes do the binding, so the id is optional here.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnTouch {
    int[] value() default {-1};
}
