// Stand-in for Realm Java 5's annotation io.realm.annotations.Required (kept at run time for the in-memory store)
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Realm's own annotation has CLASS retention; this one is visible to reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
