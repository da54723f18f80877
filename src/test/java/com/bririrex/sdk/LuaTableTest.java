/*
 * Pins LuaTable's output format on one table holding an int, an escaped string, a boolean, a float
 * and a null.
 */
package com.bririrex.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LuaTableTest {

    @Test
    public void keepsOrderEscapesStringsAndGivesNil() {
        LuaTable table = new LuaTable();
        table.add("code", 0);
        // The quotes, backslash and newline in the value come out as backslash escapes.
        table.add("msg", "say \"hi\"\\\n");
        table.add("enter", true);
        table.add("density", 1.5f);
        table.add("time", null);
        assertEquals("{code=0,msg=\"say \\\"hi\\\"\\\\\\n\",enter=true,density=1.5,time=nil}", table.toString());
    }
}
