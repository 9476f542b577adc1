// Stand-in for the l2serial library's SerialField: marks a serialized field.
package dev.valvalia.l2serial.serialization.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerialField {
}
