// Stand-in for LoadSir (not served on any registry we reach): the state pages registered at start.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoadSir {
    private static volatile List<Callback> callbacks = Collections.emptyList();

    private LoadSir() {
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static List<Callback> getCallbacks() {
        return callbacks;
    }

    public static final class Builder {
        private final List<Callback> list = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            list.add(callback);
            return this;
        }

        public void commit() {
            callbacks = Collections.unmodifiableList(new ArrayList<>(list));
        }
    }
}
