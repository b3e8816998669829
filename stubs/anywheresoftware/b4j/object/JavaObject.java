// Stand-in for the JavaObject library: calls methods by name on the wrapped object.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class JavaObject {
    private Object target;

    public JavaObject InitializeContext(BA ba) {
        target = ba.context;
        return this;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        int n = args == null ? 0 : args.length;
        for (Method m : target.getClass().getMethods()) {
            // This matches the name and argument count only. JavaObject also matches the argument
            // types.
            if (m.getName().equals(name) && m.getParameterTypes().length == n)
                return m.invoke(target, args);
        }
        throw new NoSuchMethodException(name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.target = RunMethod(name, args);
        return jo;
    }
}
