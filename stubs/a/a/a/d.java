// JSON parser of the tree's JSON package: json-simple's parser, building c objects and a_2 arrays.
package a.a.a;

import java.util.List;
import java.util.Map;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class d {
    private static final ContainerFactory FACTORY = new ContainerFactory() {
        public Map createObjectContainer() {
            return new c();
        }

        public List creatArrayContainer() {
            return new a_2();
        }
    };

    /** Parses JSON text; objects come back as c, arrays as a_2, integers as Long. */
    public static Object a(String text) {
        try {
            return new JSONParser().parse(text, FACTORY);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not JSON: " + e, e);
        }
    }
}
