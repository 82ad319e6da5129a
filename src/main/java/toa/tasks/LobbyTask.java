/*
 * Gates lobby steps on the player's map region: run() hands off to the subclass's runTask only
 * when isInMapRegion accepts the table's first entry, and otherwise returns a fixed answer taken
 * from the table. The static block fills the table first, then copies its entries into the
 * constants that subclasses read.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;

public abstract class LobbyTask extends ToaTask
{
    protected static final int ID5;
    protected static final int ID6;
    protected static final int ID7;
    private static final int REGION_ID;
    protected static final int ID9;
    private static int[] intTable;

    static
    {
        // This call must come first, because the assignments below read intTable, which stays null
        // until it is built.
        initIntTable();
        ID6 = intTable[2];
        ID5 = intTable[3];
        ID7 = intTable[4];
        REGION_ID = intTable[0];
        ID9 = intTable[5];
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static void initIntTable()
    {
        intTable = new int[6];
        intTable[0] = -(~0x30A8 & 0x73F9) & (~0 & 0x77DE);
        intTable[1] = (0x1B ^ 0x79 ^ (0xB5 ^ 0x99)) & (0x43 ^ 0x38 ^ (0xD ^ 0x38) ^ -" ".length());
        intTable[2] = -(~0x605 & 0x7FA7) & (~0 & 0x7BFB);
        intTable[3] = "   ".length();
        intTable[4] = ~0x4B16 & 0x3044B56;
        intTable[5] = 0xBE ^ 0xB8;
    }

    protected final TOAConfig config;

    @Inject
    protected LobbyTask(Client client, TOAConfig config)
    {
        super(client);
        this.config = config;
    }

    public boolean run()
    {
        // Outside that region, runTask is never called.
        if (isZero(isInMapRegion(intTable[0]) ? 1 : 0))
        {
            return intTable[1] != 0;
        }
        return runTask();
    }

    public abstract boolean runTask();
}
