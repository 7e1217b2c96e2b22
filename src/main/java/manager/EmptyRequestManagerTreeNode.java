package manager;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

/** A {@link RequestManagerTreeNode} that returns no descendants. */
public final class EmptyRequestManagerTreeNode implements RequestManagerTreeNode {

    @NonNull
    @Override
    public Set<com.bumptech.glide.i_2> getDescendants() {
        // The shared empty set is immutable, so callers must not add to it.
        return Collections.emptySet();
    }
}
