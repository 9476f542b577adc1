// Stand-in for Minecraft's MethodsReturnNonnullByDefault: marks a package whose methods return non-null.
package net.minecraft;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
public @interface MethodsReturnNonnullByDefault {
}
