/*
 * Exposes, as one set, the Glide RequestManager objects found beneath a node of the hierarchy.
 */
package manager;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import java.util.Set;

/** Gives the request managers below a node of the request manager tree. */
public interface RequestManagerTreeNode {
    @NonNull
    Set<RequestManager> getDescendants();
}
