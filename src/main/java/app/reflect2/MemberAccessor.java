package app.reflect2;

/**
 * A reflected member (field, method or constructor) bound to what it acts on.
 */
public interface MemberAccessor {
}
