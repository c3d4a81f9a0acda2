/*
 * Shows a client-side editing panel for a car definition and sends the result to the server tied
 * to the designer block at designerPos. The constructor seeds the kept state (the cur* fields,
 * phys and the wheels list), init builds only the current tab's widgets from that state, and stash
 * copies widget values back into it. Every tab switch, rebuild, load or save must call stash
 * first, because rebuildWidgets throws the current boxes away. While the user types, widget
 * responders push corner bounds, the preview model and wheel offsets into CarClientState so the
 * in-world preview follows the edits. onSave sends everything as one SaveCarLayoutPayload.
 */
package com.caltaro.sablecars.client.screen;

import com.caltaro.sablecars.api.CarDefinitionFile;
import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.api.CarPhysicsConfig;
import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.network.LoadCarLayoutPayload;
import com.caltaro.sablecars.network.PlaceExampleCarPayload;
import com.caltaro.sablecars.network.SaveCarLayoutPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Car Studio — a tabbed in-game workbench (Layout / Physics / Wheels).
 *
 * The corner EditBoxes and {@link CarClientState#designerWheelOffsets} feed the client render pipeline
 * live (via {@link CarClientState#setDesignerBounds}), so the in-world selection box and wheel markers
 * update as values are typed. All tabs share the same panel height; body rows are spaced to fit it.
 */
@OnlyIn(Dist.CLIENT)
public class CarLayoutDesignerScreen extends Screen {
    /**
     * Fixed width; the tab buttons at +10, +113 and +216, each 94 wide, and the 145-wide slider
     * columns are laid out to fit inside it.
     */
    private static final int PANEL_W = 320;
    private static final int PANEL_H_MAX = 312;
    /**
     * ARGB colours with full alpha, used for label text and for the dim hint and column-header
     * text.
     */
    private static final int LABEL = 0xFFE0E0E0, HINT = 0xFF888888;

    private enum Tab { LAYOUT, PHYSICS, WHEELS }

    /**
     * Sent in every payload and used as the origin for setDesignerBounds, so the server and the
     * preview both refer to the same block.
     */
    private final BlockPos designerPos;
    private Tab tab = Tab.LAYOUT;

    // state kept alive across tab rebuilds
    private String curName;
    private String curModel;
    private String curTextures;
    private BlockPos curC1;
    private BlockPos curC2;
    /**
     * Changed in place by the sliders and presets. withDefaults leaves no field null, so the
     * Physics tab can call fuel_capacity.intValue() without a null check.
     */
    private final CarDefinitionFile.PhysicsOverrides phys;
    /**
     * Working copy of the wheel offsets. Each triple is copied, and phys.wheel_offsets is only
     * replaced in onSave.
     */
    private final List<double[]> wheels;

    // panel geometry
    private int panelX;
    private int panelY;
    private int panelH;
    private int contentTop;
    private int contentBottom;
    /**
     * Filled by initLayoutTab and read by render, so the five labels (name, model, textures,
     * corner 1, corner 2) sit 10 px above their boxes.
     */
    private final int[] layoutLabelY = new int[5];
    private boolean showHints;

    // layout tab widgets
    private EditBox nameBox;
    private EditBox modelBox;
    private EditBox texturesBox;
    private EditBox c1x, c1y, c1z, c2x, c2y, c2z;

    // wheels tab widgets
    private final List<EditBox[]> wheelBoxes = new ArrayList<>();

    public CarLayoutDesignerScreen(BlockPos designerPos, String name, BlockPos corner1, BlockPos corner2,
                                   String previewModelId, String textureVariants, String physicsJson) {
        super(Component.literal("Car Studio"));
        this.designerPos = designerPos;
        this.curName = name;
        this.curModel = previewModelId;
        this.curTextures = textureVariants;
        this.curC1 = corner1;
        this.curC2 = corner2;
        // The JSON may leave fields out; defaults are filled in before any slider reads them.
        this.phys = withDefaults(CarDefinitionManager.physicsFromJson(physicsJson));
        this.wheels = new ArrayList<>();
        for (double[] w : phys.wheel_offsets) {
            wheels.add(new double[]{w[0], w[1], w[2]});
        }
        // This designer's wheels go to the preview at once, not only when the Wheels tab is built.
        CarClientState.designerWheelOffsets = new ArrayList<>(wheels);
    }

    /** Overlay any null overrides with engine defaults so sliders always start at valid values. */
    private static CarDefinitionFile.PhysicsOverrides withDefaults(CarDefinitionFile.PhysicsOverrides o) {
        // If there are no overrides at all, a fresh object is used, so every field below comes
        // from the defaults.
        CarDefinitionFile.PhysicsOverrides r = o != null ? o : new CarDefinitionFile.PhysicsOverrides();
        CarPhysicsConfig d = CarPhysicsConfig.defaults();
        if (r.max_thrust == null) r.max_thrust = d.maxThrust;
        if (r.max_speed == null) r.max_speed = d.maxSpeed;
        if (r.grip_accel == null) r.grip_accel = d.gripAccel;
        if (r.drag_coeff == null) r.drag_coeff = d.dragCoeff;
        if (r.rolling_resistance == null) r.rolling_resistance = d.rollingResistance;
        if (r.steer_rate == null) r.steer_rate = d.steerRate;
        if (r.steer_response == null) r.steer_response = d.steerResponse;
        if (r.wheel_spring == null) r.wheel_spring = d.wheelSpring;
        if (r.wheel_damp == null) r.wheel_damp = d.wheelDamp;
        if (r.fuel_capacity == null) r.fuel_capacity = d.fuelCapacity;
        if (r.wheel_offsets == null) r.wheel_offsets = d.wheelOffsets;
        return r;
    }

    @Override
    protected void init() {
        // Example: a window 250 high gives panelH 246, so showHints is false (below 290) and the
        // body between contentTop and contentBottom is panelH - 60 = 186 px.
        panelH = Math.min(PANEL_H_MAX, height - 4);
        panelX = (width - PANEL_W) / 2;
        panelY = (height - panelH) / 2;
        contentTop = panelY + 34;
        contentBottom = panelY + panelH - 26;
        showHints = panelH >= 290;

        addTabButton(panelX + 10, panelY + 14, "Layout", Tab.LAYOUT);
        addTabButton(panelX + 113, panelY + 14, "Physics", Tab.PHYSICS);
        addTabButton(panelX + 216, panelY + 14, "Wheels", Tab.WHEELS);

        // Only the current tab's widgets exist after a rebuild. Box fields from other tabs still
        // point at older widgets, which is why stash checks tab before reading them.
        switch (tab) {
            case LAYOUT -> initLayoutTab();
            case PHYSICS -> initPhysicsTab();
            case WHEELS -> initWheelsTab();
        }

        // Both buttons go through onSave; only the spawnTest flag differs.
        addRenderableWidget(Button.builder(Component.literal("Save Car"), b -> onSave(false))
            .bounds(panelX + 30, panelY + panelH - 22, 120, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Apply & Test"), b -> onSave(true))
            .bounds(panelX + 170, panelY + panelH - 22, 120, 18).build());
    }

    /**
     * The button for the active tab is disabled. Clicking another tab stashes the edits first,
     * because rebuildWidgets re-runs init and recreates every box from the kept state.
     */
    private void addTabButton(int x, int y, String label, Tab target) {
        Button b = Button.builder(Component.literal(label), btn -> {
            stash();
            tab = target;
            rebuildWidgets();
        }).bounds(x, y, 94, 16).build();
        b.active = tab != target;
        addRenderableWidget(b);
    }

    // ---------------- Layout tab ----------------
    private void initLayoutTab() {
        // Label/widget pitch adapts to the available body height so tabs fit a short window.
        int contentH = contentBottom - contentTop;
        int hintReserve = showHints ? 14 : 2;
        // Example: a body of 186 px without hints gives (186-2)/5 = 36. A full 312-high panel
        // gives (252-14)/5 = 47, which is clamped to 38. The floor of 27 keeps the label and box
        // of each row from overlapping.
        int pitch = Math.max(27, Math.min(38, (contentH - hintReserve) / 5));
        for (int i = 0; i < 5; i++) {
            layoutLabelY[i] = contentTop + i * pitch;
        }

        int y0 = layoutLabelY[0] + 10;
        nameBox = new EditBox(font, panelX + 10, y0, 140, 16, Component.literal("name"));
        nameBox.setMaxLength(64);
        nameBox.setValue(curName);
        addRenderableWidget(nameBox);

        // stash runs first so the name being typed, blank becoming my_car, is the one sent in the
        // load request before the screen closes.
        addRenderableWidget(Button.builder(Component.literal("Load"), b -> {
            stash();
            PacketDistributor.sendToServer(new LoadCarLayoutPayload(designerPos, curName));
            onClose();
        }).bounds(panelX + 158, y0 - 1, 72, 18).build());

        // Stashes the edits and asks the server to place the example car at the designer block,
        // then closes.
        addRenderableWidget(Button.builder(Component.literal("Example"), b -> {
            stash();
            PacketDistributor.sendToServer(new PlaceExampleCarPayload(designerPos));
            onClose();
        }).bounds(panelX + 236, y0 - 1, 74, 18).build());

        modelBox = new EditBox(font, panelX + 10, layoutLabelY[1] + 10, PANEL_W - 20, 16, Component.literal("model"));
        modelBox.setMaxLength(128);
        modelBox.setValue(curModel);
        // The same blank fallback as in stash. The responder is attached after setValue, so
        // building the tab does not itself push the model id.
        modelBox.setResponder(v -> CarClientState.designerPreviewModelId =
            v.trim().isEmpty() ? "sablecars:car" : v.trim());
        addRenderableWidget(modelBox);

        texturesBox = new EditBox(font, panelX + 10, layoutLabelY[2] + 10, PANEL_W - 20, 16, Component.literal("textures"));
        texturesBox.setMaxLength(256);
        texturesBox.setValue(curTextures);
        addRenderableWidget(texturesBox);

        int c1yPos = layoutLabelY[3] + 10, c2yPos = layoutLabelY[4] + 10;
        c1x = intBox(panelX + 10, c1yPos, curC1.getX());
        c1y = intBox(panelX + 115, c1yPos, curC1.getY());
        c1z = intBox(panelX + 220, c1yPos, curC1.getZ());
        c2x = intBox(panelX + 10, c2yPos, curC2.getX());
        c2y = intBox(panelX + 115, c2yPos, curC2.getY());
        c2z = intBox(panelX + 220, c2yPos, curC2.getZ());

        // Every edit of any corner box re-parses all six boxes; syncBoundsToState ignores the edit
        // until both corners parse.
        for (EditBox b : new EditBox[]{c1x, c1y, c1z, c2x, c2y, c2z}) {
            b.setResponder(v -> syncBoundsToState());
            addRenderableWidget(b);
        }
    }

    // ---------------- Physics tab ----------------
    private void initPhysicsTab() {
        // Presets
        addRenderableWidget(Button.builder(Component.literal("Sporty"), b -> applyPreset(450, 35, 24, 0.006, 0.5, 0.10, 18, 6))
            .bounds(panelX + 10, contentTop, 94, 16).build());
        addRenderableWidget(Button.builder(Component.literal("Offroad"), b -> applyPreset(350, 22, 14, 0.01, 0.4, 0.08, 12, 5))
            .bounds(panelX + 113, contentTop, 94, 16).build());
        addRenderableWidget(Button.builder(Component.literal("Truck"), b -> applyPreset(500, 18, 12, 0.012, 0.8, 0.05, 25, 8))
            .bounds(panelX + 216, contentTop, 94, 16).build());

        // 5 slider rows per column, width adapts to panel.
        int contentH = contentBottom - contentTop;
        // Row spacing stays between 20 and 22. Both a 252 px and a 186 px body give 22; 20 is used
        // only when the body is under 124 px.
        int dy = Math.max(20, Math.min(22, (contentH - 24) / 5));
        // Two columns, each 145 wide: the left one runs from +10 to +155 and the right one starts
        // at +165.
        int lx = panelX + 10, rx = panelX + PANEL_W / 2 + 5, w = PANEL_W / 2 - 15;
        int y0 = contentTop + 20;

        addRenderableWidget(slider(lx, y0, w, "Thrust", 50, 1000, phys.max_thrust, "%.0f", v -> phys.max_thrust = v));
        addRenderableWidget(slider(lx, y0 + dy, w, "Top Speed", 5, 60, phys.max_speed, "%.0f", v -> phys.max_speed = v));
        addRenderableWidget(slider(lx, y0 + dy * 2, w, "Grip", 4, 40, phys.grip_accel, "%.1f", v -> phys.grip_accel = v));
        addRenderableWidget(slider(lx, y0 + dy * 3, w, "Steer Rate", 0.02, 0.25, phys.steer_rate, "%.3f", v -> phys.steer_rate = v));
        addRenderableWidget(slider(lx, y0 + dy * 4, w, "Spring", 5, 40, phys.wheel_spring, "%.1f", v -> phys.wheel_spring = v));

        addRenderableWidget(slider(rx, y0, w, "Drag", 0.0, 0.05, phys.drag_coeff, "%.4f", v -> phys.drag_coeff = v));
        addRenderableWidget(slider(rx, y0 + dy, w, "Roll Resist", 0.0, 3.0, phys.rolling_resistance, "%.2f", v -> phys.rolling_resistance = v));
        addRenderableWidget(slider(rx, y0 + dy * 2, w, "Steer Resp", 0.02, 0.5, phys.steer_response, "%.2f", v -> phys.steer_response = v));
        addRenderableWidget(slider(rx, y0 + dy * 3, w, "Damping", 1, 15, phys.wheel_damp, "%.1f", v -> phys.wheel_damp = v));
        // The slider works in doubles, but fuel_capacity holds a whole number, so the value is
        // rounded. For example, 45321.6 becomes 45322.
        addRenderableWidget(slider(rx, y0 + dy * 4, w, "Fuel", 6000, 120000, phys.fuel_capacity.intValue(), "%.0f", v -> phys.fuel_capacity = (int) Math.round(v)));
    }

    /**
     * Arguments in order: thrust, speed, grip, drag, rolling resistance, steer rate, spring,
     * damping. Fuel capacity and steer response are left as they were.
     */
    private void applyPreset(double thrust, double speed, double grip, double drag, double roll,
                             double steerRate, double spring, double damp) {
        phys.max_thrust = thrust;
        phys.max_speed = speed;
        phys.grip_accel = grip;
        phys.drag_coeff = drag;
        phys.rolling_resistance = roll;
        phys.steer_rate = steerRate;
        phys.wheel_spring = spring;
        phys.wheel_damp = damp;
        // Rebuilding recreates the sliders, so their positions and labels show the preset values
        // written into phys.
        rebuildWidgets();
    }

    private AbstractSliderButton slider(int x, int y, int w, String label, double min, double max,
                                         double current, String fmt, DoubleConsumer setter) {
        // Maps the current value into the slider's 0..1 range. Thrust 450 on 50..1000 gives
        // 400/950 ≈ 0.42. A value outside the range pins the knob at an end, but the first label
        // still shows the real value.
        double norm = Math.max(0, Math.min(1, (current - min) / (max - min)));
        return new AbstractSliderButton(x, y, w, 18,
            Component.literal(label + ": " + String.format(fmt, current)), norm) {
            @Override
            protected void updateMessage() {
                // Converts the knob position back to the range on every move, so the label matches
                // what applyValue stores.
                setMessage(Component.literal(label + ": " + String.format(fmt, min + value * (max - min))));
            }

            @Override
            protected void applyValue() {
                // Writes straight into phys through the setter; nothing is saved until onSave.
                setter.accept(min + value * (max - min));
            }
        };
    }

    // ---------------- Wheels tab ----------------
    private void initWheelsTab() {
        // Cleared first so row indexes line up again with wheels after a remove or add.
        wheelBoxes.clear();
        int contentH = contentBottom - contentTop;
        // Example: a 252 px body gives (252-34)/20 = 10, capped to 8 rows; a 186 px body gives 7.
        int maxVisible = Math.max(1, Math.min(8, (contentH - 34) / 20)); // keep + Add inside the panel

        int y = contentTop + 12;
        // Wheels past maxVisible get no boxes, and stash only overwrites indexes that have a row,
        // so those wheels keep their values.
        for (int i = 0; i < wheels.size() && i < maxVisible; i++) {
            double[] w = wheels.get(i);
            EditBox bx = numBox(panelX + 26, y, w[0]);
            EditBox by = numBox(panelX + 116, y, w[1]);
            EditBox bz = numBox(panelX + 206, y, w[2]);
            for (EditBox b : new EditBox[]{bx, by, bz}) {
                b.setResponder(v -> syncWheelsFromBoxes());
                addRenderableWidget(b);
            }
            wheelBoxes.add(new EditBox[]{bx, by, bz});

            final int idx = i;
            addRenderableWidget(Button.builder(Component.literal("✕"), b -> {
                stash();
                // The last wheel cannot be removed; the click then only stashes and rebuilds.
                if (wheels.size() > 1) {
                    wheels.remove(idx);
                }
                rebuildWidgets();
            }).bounds(panelX + 292, y, 18, 16).build());
            y += 20;
        }

        // The add button appears only while there are fewer wheels than visible rows, so a new
        // wheel always gets a row. It starts at (0, -1, 0).
        if (wheels.size() < maxVisible) {
            addRenderableWidget(Button.builder(Component.literal("+ Add Wheel"), b -> {
                stash();
                wheels.add(new double[]{0.0, -1.0, 0.0});
                rebuildWidgets();
            }).bounds(panelX + 10, y + 2, 120, 18).build());
        }
        // Pushes the freshly built rows to the preview at once instead of waiting for the first
        // edit.
        syncWheelsFromBoxes();
    }

    /**
     * Any row that does not parse, such as "", "-" or ".", which the box filter allows, cancels
     * the whole update, and the preview keeps its last list.
     */
    private void syncWheelsFromBoxes() {
        List<double[]> parsed = new ArrayList<>();
        for (EditBox[] row : wheelBoxes) {
            try {
                parsed.add(new double[]{
                    Double.parseDouble(row[0].getValue().trim()),
                    Double.parseDouble(row[1].getValue().trim()),
                    Double.parseDouble(row[2].getValue().trim())
                });
            } catch (NumberFormatException ignored) {
                return; // mid-edit, skip this update
            }
        }
        // With no rows the preview list is left unchanged rather than emptied.
        if (!parsed.isEmpty()) {
            CarClientState.designerWheelOffsets = parsed;
        }
    }

    // ---------------- Rendering ----------------
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // intentionally empty — keep the world visible behind the panel
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The panel is drawn before super.render so the widgets appear on top of the dark fill.
        g.fill(panelX, panelY, panelX + PANEL_W, panelY + panelH, 0xC0101010);
        g.renderOutline(panelX, panelY, PANEL_W, panelH, 0xFF606060);
        g.drawCenteredString(font, "Car Studio", width / 2, panelY + 4, 0xFFFFCC00);
        // One-pixel divider under the tab buttons, just above contentTop.
        g.fill(panelX + 1, panelY + 32, panelX + PANEL_W - 1, panelY + 33, 0xFF404040);

        switch (tab) {
            case LAYOUT -> {
                g.drawString(font, "Car name:", panelX + 10, layoutLabelY[0], LABEL, false);
                g.drawString(font, "Model (namespace:name — shareable across cars):", panelX + 10, layoutLabelY[1], LABEL, false);
                g.drawString(font, "Textures (comma-separated, blank = model name):", panelX + 10, layoutLabelY[2], LABEL, false);
                g.drawString(font, "Corner 1 — min bound:", panelX + 10, layoutLabelY[3], LABEL, false);
                g.drawString(font, "Corner 2 — max bound:", panelX + 10, layoutLabelY[4], LABEL, false);
                if (showHints) {
                    // Drawn at contentBottom - 10, inside the 14 px that initLayoutTab reserves
                    // when hints are shown.
                    g.drawCenteredString(font, "Designer block = spawn origin   [F7] toggle preview", width / 2, contentBottom - 10, HINT);
                }
            }
            case PHYSICS -> {
                if (showHints) {
                    g.drawCenteredString(font, "Saved into the car's JSON — blank fields keep defaults", width / 2, contentBottom - 10, HINT);
                }
            }
            case WHEELS -> {
                // Column headers line up with the x positions numBox uses for each wheel row.
                g.drawString(font, "X", panelX + 26, contentTop + 2, HINT, false);
                g.drawString(font, "Y", panelX + 116, contentTop + 2, HINT, false);
                g.drawString(font, "Z", panelX + 206, contentTop + 2, HINT, false);
                if (showHints) {
                    g.drawCenteredString(font, "Relative to car centre — cyan markers show live in-world", width / 2, contentBottom - 10, HINT);
                }
            }
        }

        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the screen, so the world and the live preview keep
        // updating.
        return false;
    }

    /** Capture any unsaved widget values of the current tab into the kept state. */
    private void stash() {
        if (tab == Tab.LAYOUT && nameBox != null) {
            // A blank name becomes my_car and a blank model becomes sablecars:car, so the kept
            // state never holds an empty name or model.
            curName = nameBox.getValue().trim().isEmpty() ? "my_car" : nameBox.getValue().trim();
            curModel = modelBox.getValue().trim().isEmpty() ? "sablecars:car" : modelBox.getValue().trim();
            curTextures = texturesBox.getValue().trim();
            // If a corner box does not parse, the previous corner is kept.
            curC1 = parseCorner(c1x, c1y, c1z, curC1);
            curC2 = parseCorner(c2x, c2y, c2z, curC2);
        }
        if (tab == Tab.WHEELS && !wheelBoxes.isEmpty()) {
            List<double[]> parsed = new ArrayList<>();
            for (EditBox[] row : wheelBoxes) {
                try {
                    parsed.add(new double[]{
                        Double.parseDouble(row[0].getValue().trim()),
                        Double.parseDouble(row[1].getValue().trim()),
                        Double.parseDouble(row[2].getValue().trim())
                    });
                } catch (NumberFormatException e) {
                    // Unlike the live sync, which skips the whole update, a bad row here is
                    // replaced with (0, -1, 0) so the list keeps one entry per row.
                    parsed.add(new double[]{0, -1, 0});
                }
            }
            // There are never more rows than wheels, so every set targets an index that exists.
            for (int i = 0; i < parsed.size(); i++) {
                wheels.set(i, parsed.get(i));
            }
        }
    }

    private void onSave(boolean spawnTest) {
        stash();
        // Runs after stash so the saved offsets include the rows just edited.
        phys.wheel_offsets = wheels.toArray(new double[0][]);
        PacketDistributor.sendToServer(new SaveCarLayoutPayload(designerPos, curName, curC1, curC2, curModel,
            curTextures, CarDefinitionManager.physicsToJson(phys), spawnTest));
        onClose();
    }

    // ---- field helpers ----
    private static BlockPos parseCorner(EditBox bx, EditBox by, EditBox bz, BlockPos fallback) {
        try {
            return new BlockPos(Integer.parseInt(bx.getValue().trim()),
                Integer.parseInt(by.getValue().trim()),
                Integer.parseInt(bz.getValue().trim()));
        } catch (NumberFormatException e) {
            // Callers choose the fallback: the previous corner in stash, or null in
            // syncBoundsToState to mean "not parsable yet".
            return fallback;
        }
    }

    private EditBox intBox(int x, int y, int def) {
        EditBox b = new EditBox(font, x, y, 90, 16, Component.empty());
        b.setMaxLength(8);
        // Allows an optional minus sign and digits only. "" and "-" pass the filter but fail
        // parseInt, which parseCorner handles.
        b.setFilter(s -> s.matches("-?\\d*"));
        b.setValue(String.valueOf(def));
        return b;
    }

    private EditBox numBox(int x, int y, double def) {
        EditBox b = new EditBox(font, x, y, 82, 16, Component.empty());
        b.setMaxLength(10);
        // Allows an optional minus sign, digits and one dot, so half-typed values such as "-." can
        // appear and are handled by the callers' parse checks.
        b.setFilter(s -> s.matches("-?\\d*\\.?\\d*"));
        b.setValue(trimNum(def));
        return b;
    }

    private static String trimNum(double v) {
        // Whole values show without a decimal part, so -1.0 becomes "-1" and 2.0 becomes "2",
        // while 0.75 stays "0.75".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** Push the (maybe half-typed) corner boxes into CarClientState so the in-world preview tracks live. */
    private void syncBoundsToState() {
        BlockPos c1 = parseCorner(c1x, c1y, c1z, null);
        BlockPos c2 = parseCorner(c2x, c2y, c2z, null);
        // Bounds are pushed only when all six boxes parse, so a half-typed corner leaves the last
        // preview box in place.
        if (c1 != null && c2 != null) {
            CarClientState.setDesignerBounds(designerPos, c1, c2);
        }
    }
}
