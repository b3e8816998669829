// Stand-in for the B4A runtime: the Map collection (insertion ordered).
package anywheresoftware.b4a.objects.collections;

import java.util.LinkedHashMap;

public class Map {
    private MyMap map;

    public static class MyMap extends LinkedHashMap<Object, Object> {
        private static final long serialVersionUID = 1L;
    }

    public void Initialize() {
        map = new MyMap();
    }

    public MyMap getObject() {
        return map;
    }

    public void setObject(MyMap map) {
        this.map = map;
    }

    public Object Put(Object key, Object value) {
        return map.put(key, value);
    }

    public Object Get(Object key) {
        return map.get(key);
    }

    public void Clear() {
        map.clear();
    }

    @Override
    public String toString() {
        return String.valueOf(map);
    }
}
