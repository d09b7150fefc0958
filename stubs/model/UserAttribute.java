// Stand-in for the MoEngage SDK's UserAttribute (not served), under the name and package the app imports: a named user value and its type.
package model;

public class UserAttribute {

    public final String name;
    public final Object value;
    public final String type;

    public UserAttribute(String name, Object value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }
}
