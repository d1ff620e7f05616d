/*
 * Unchecked provider error for a detected dependency cycle; the message lists the components
 * through Arrays.toString, and the list stays available in dependencies.
 */
package app.di;

import android.support.v4.media.c_2;

import java.util.Arrays;
import java.util.List;

public final class DependencyCycleException extends ProviderException {
   public final List<Component<?>> dependencies;

   public DependencyCycleException(List<Component<?>> dependencies) {
      super(c_2.c("Dependency cycle detected: ").append(Arrays.toString(dependencies.toArray())).toString());
      this.dependencies = dependencies;
   }
}
