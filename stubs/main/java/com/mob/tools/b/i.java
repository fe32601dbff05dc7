// Stands in for MobTools' network task (ProGuard name com.mob.tools.b.i) that the response handlers j and k
// belong to; nothing in the tree calls it, only its type is named.
package com.mob.tools.b;

public class i {
}
