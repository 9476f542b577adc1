// Stand-in for the l2serial library's SerialClass: marks a class whose fields are serialized.
package dev.valvalia.l2serial.serialization.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerialClass {
}
