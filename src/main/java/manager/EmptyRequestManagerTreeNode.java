/*
 * A tree node that always reports an empty set of descendant request managers.
 */
package manager;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import java.util.Collections;
import java.util.Set;

/** A {@link RequestManagerTreeNode} that returns no descendants. */
public final class EmptyRequestManagerTreeNode implements RequestManagerTreeNode {

    @NonNull
    @Override
    public Set<RequestManager> getDescendants() {
        // Collections.emptySet is immutable, so callers cannot add to the result.
        return Collections.emptySet();
    }
}
