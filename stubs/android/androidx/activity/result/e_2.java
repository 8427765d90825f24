// Stand-in for AndroidX's registry entry (CallbackAndContract): the callback and the contract of one key.
package androidx.activity.result;

import contracts.ResultContract;

public final class e_2 {
    public final b a;
    public final ResultContract b;

    public e_2(b callback, ResultContract contract) {
        this.a = callback;
        this.b = contract;
    }
}
