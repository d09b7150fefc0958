package inject;

/** A {@link GeneratedComponent} whose component type is {@code Object}. */
public interface ObjectComponent extends GeneratedComponent<Object> {}
