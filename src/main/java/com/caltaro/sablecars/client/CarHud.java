package com.caltaro.sablecars.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side HUD overlay for cars.
 *
 * <p>Shown in the bottom-right when the local player is riding a vehicle:
 * <ul>
 *   <li>A 10-segment fuel bar with percent suffix.
 *   <li>Colour-coded: green above 30 %, yellow above 10 %, red otherwise.
 *   <li>A speedometer above the fuel bar while driving.
 * </ul>
 * Fuel data comes in through {@link #update(int, int)}.
 */
@OnlyIn(Dist.CLIENT)
public final class CarHud {

    /** -1 = uninitialised (no fuel display). */
    private static int clientFuelTicks     = -1;
    /**
     * Starts at 1 so the divisions in render() are defined before any update.
     */
    private static int clientFuelCapacity  =  1;

    private CarHud() {}

    /** Sets the fuel values to display. */
    public static void update(int fuelTicks, int fuelCapacity) {
        clientFuelTicks    = fuelTicks;
        // Capacity is kept at 1 or more, so fuelPct and filledSegs never divide by zero.
        clientFuelCapacity = Math.max(1, fuelCapacity);
    }

    /** Render the fuel bar for the local player if they're riding a vehicle. */
    public static void render(GuiGraphics gfx, Minecraft mc) {
        if (mc.player == null || mc.player.getVehicle() == null) return;
        if (clientFuelTicks < 0) return;  // no fuel data yet

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        // Integer division truncates. For example, 299 of 1000 ticks shows 29 % and 2 filled
        // segments.
        int fuelPct    = clientFuelTicks * 100 / clientFuelCapacity;
        int barSegs    = 10;
        int filledSegs = clientFuelTicks * barSegs / clientFuelCapacity;
        StringBuilder bar = new StringBuilder("\u26fd ");
        for (int i = 0; i < filledSegs; i++) bar.append('\u2588');
        for (int i = filledSegs; i < barSegs; i++) bar.append('\u2591');
        bar.append(' ').append(fuelPct).append('%');

        // The thresholds are strict, so exactly 30 % is yellow and exactly 10 % is red.
        int fuelColour = fuelPct > 30 ? 0xFF55FF55
                       : fuelPct > 10 ? 0xFFFFFF55
                       :                0xFFFF5555;

        // Right-aligned 4 px from the edge, using the rendered width of the text.
        int barX = screenW - mc.font.width(bar.toString()) - 4;
        int barY = screenH - 14;
        gfx.drawString(mc.font, bar.toString(), barX, barY, fuelColour, true);

        // ── Speedometer (driver only, above the fuel bar) ────────────────────
        if (CarClientState.isDriver) {
            // Converts m/s to km/h with the factor 3.6. For example, 10 m/s shows as 36 km/h.
            double kmh = CarClientState.getCarSpeed(CarClientState.driverCarPos) * 3.6;
            String spd = (int) Math.round(kmh) + " km/h";
            int speedX = screenW - mc.font.width(spd) - 4;
            int speedY = barY - 12;
            gfx.drawString(mc.font, spd, speedX, speedY, 0xFFFFFFFF, true);
        }
    }
}
