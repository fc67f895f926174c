package com.game.net.login;

/**
 * One member of a FunctionGroup, from an {@code <Ms BM M C/>} element: BM goes to name, M to
 * value and C to extra. Plain holder; all fields start null.
 */
public final class GroupItem {
    /**
     * Declared in the attribute order of the element: BM, M, C.
     */
    public String name;
    public String value;
    public String extra;
}
