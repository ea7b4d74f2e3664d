/*
 * Drives the mod config screens through the Minecraft client with simulated clicks and key
 * presses, then checks the annotated static fields, the written TOML files and the widgets on
 * screen. Helpers open a mod's screen the way the mods list does, render a frame and search the
 * widget tree by label text, and take the control that sits beside a label in its row. Tests that
 * pick a file go through screensmod's selector screen first. The config fields are static and
 * shared, so values left by one test are still there in the next.
 */
package dev.garnomex.lib.v2.config.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.garnomex.lib.v2.config.ConfigScreenStyle;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SidebarConfigScreenTest {
    /**
     * A single client instance serves every helper, and MC.screen is the state that all of them
     * read and act on.
     */
    static final Minecraft MC = Minecraft.getInstance();

    /** Opens the mod's config screen as the mods list does. */
    static Screen open(String modId) {
        ModContainer mod = StandInLauncher.launch().container(modId);
        // orElseThrow fails the test if the mod has no screen factory; the null parent is why
        // closing directmod's screen leaves no screen at all.
        MC.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        return MC.screen;
    }

    /** Opens one of screensmod's files from its selector. */
    static Screen file(String type) {
        assertInstanceOf(ConfigurationScreen.class, open("screensmod"));
        // Selector buttons are labelled with the mod id and the file type, for example "screensmod
        // client configuration".
        return click("screensmod " + type + " configuration");
    }

    static AbstractWidget find(String text) {
        // A frame is rendered first, with the mouse at -1,-1 outside the screen, so the search
        // sees the widgets as they are currently drawn.
        MC.renderFrame(-1, -1);
        return find(MC.screen, text);
    }

    /**
     * Depth-first search that returns the first widget whose message text equals text exactly;
     * null means no match anywhere in the tree.
     */
    static AbstractWidget find(GuiEventListener in, String text) {
        if (in instanceof AbstractWidget w && w.getMessage().getString().equals(text)) return w;
        if (in instanceof ContainerEventHandler c) {
            for (GuiEventListener child : c.children()) {
                AbstractWidget found = find(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The widget beside the label. */
    static AbstractWidget control(String label) {
        AbstractWidget name = find(label);
        // The label and its control share a parent row, and the control is taken as that row's
        // second child, so a row must list its label first. A label that is not found leads to a
        // NullPointerException here.
        return (AbstractWidget) ((ContainerEventHandler) parentOf(MC.screen, name)).children().get(1);
    }

    /**
     * Returns the container that holds child directly, comparing by identity and searching
     * depth-first; the result is null when child is not in the tree.
     */
    static GuiEventListener parentOf(ContainerEventHandler in, GuiEventListener child) {
        for (GuiEventListener c : in.children()) {
            if (c == child) return in;
            GuiEventListener found = c instanceof ContainerEventHandler inner ? parentOf(inner, child) : null;
            if (found != null) return found;
        }
        return null;
    }

    static Screen click(String text) {
        return click(find(text), 0.5);
    }

    static Screen click(AbstractWidget widget, double across) {
        // Clicks at the widget's vertical middle and at a fraction across it, keeping 4 pixels
        // from each edge. On a widget 108 wide, across 0.5 lands at x + 4 + 0.5 * 100 = x + 54.
        // The fraction decides the value a slider takes.
        MC.screen.mouseClicked(new MouseButtonEvent(widget.getX() + 4 + across * (widget.getWidth() - 8), widget.getY() + widget.getHeight() / 2, 0), false);
        return MC.screen;
    }

    static void type(String text) {
        // A single backspace clears one character, such as the lone digit of a count of 5, before
        // the new text is typed one character at a time.
        MC.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE, 0, 0));
        text.chars().forEach(c -> MC.screen.charTyped(new CharacterEvent(c, 0)));
    }

    static Screen escape() {
        MC.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        return MC.screen;
    }

    static String toml(String name) throws Exception {
        // Reads the file from the launcher's config directory, so a test sees exactly what Done
        // wrote.
        return Files.readString(StandInLauncher.configDir().resolve(name));
    }

    @Test
    void oneEditableSidebarConfigOpensDirectlyAndDoneClosesIt() {
        // directmod has a single sidebar config, so its screen opens without a selector, and Done,
        // with a null parent, leaves no screen.
        assertInstanceOf(SidebarConfigScreen.class, open("directmod"));
        click("Done");
        assertNull(MC.screen);
    }

    @Test
    void severalConfigsGiveTheSelectorWhichOpensSidebarOrStockScreens() {
        // Escape from the client file goes back to the selector; the startup file, styled STOCK,
        // opens NeoForge's own section screen, checked by its exact class.
        assertInstanceOf(SidebarConfigScreen.class, file("client"));
        assertInstanceOf(ConfigurationScreen.class, escape());
        assertEquals(ConfigurationScreen.ConfigurationSectionScreen.class, click("screensmod startup configuration").getClass());
    }

    @Test
    void afterAScrollAClickReachesTheRowUnderTheMouseOnly() {
        open("directmod");
        AbstractWidget on = control("directmod.configuration.on");
        // The label's parent is the row, and the row's parent is the scrolling list, which is also
        // a widget with bounds.
        ContainerEventHandler list = (ContainerEventHandler) parentOf(MC.screen, parentOf(MC.screen, on));
        AbstractWidget panel = (AbstractWidget) list;
        // A click at the bottom of the scrollbar's track scrolls to the end: the slider now stands where the third
        // row's button was last drawn, and that row is out of view.
        MC.screen.mouseClicked(new MouseButtonEvent(panel.getRight() - 3, panel.getBottom() - 1, 0), false);
        AbstractWidget gamma = control("directmod.configuration.gamma");
        // A click 90% across gamma must change only the slider: music, whose button was last drawn
        // at that spot, stays false, and the list's focus moves to gamma's row.
        click(gamma, 0.9);
        assertEquals(List.of(false, 0.9), List.of(ScreensMod.Settings.music, ScreensMod.Settings.gamma));
        assertSame(parentOf(list, gamma), list.getFocused());
    }

    @Test
    void directOnlyForASingleEditableSidebarConfig() {
        ModContainer mod = StandInLauncher.launch().container("directmod");
        // With every spec forced to STOCK, even a single config gets the selector instead of the
        // sidebar screen.
        assertInstanceOf(ConfigurationScreen.class, ConfigScreens.create(mod, null, spec -> ConfigScreenStyle.STOCK));
    }

    @Test
    void tabsPerSectionGeneralFirstAndClickingShowsItsRows() {
        file("common");
        // The General tab holds top-level values such as greeting and sits above the section tabs;
        // choosing Lists swaps the rows, so greeting is no longer found.
        assertTrue(find("General").getY() < find("Graphics").getY());
        assertNotNull(find("Greeting"));
        click("Lists");
        assertNotNull(find("Names"));
        assertNull(find("Greeting"));
    }

    @Test
    void booleanNumberAndSliderEditsReachTheClientFieldsAtOnce() {
        file("client");
        // The current value is read first because an earlier test may have flipped the static
        // field.
        boolean enabled = ScreensMod.Client.enabled;
        click(control("Enabled"), 0.5);
        assertEquals(!enabled, ScreensMod.Client.enabled);
        click(control("Count"), 0.5);
        // Backspace removes the 5 and then 7 is typed; the field holds 7 at once, with no Done
        // needed.
        type("7");
        assertEquals(7, ScreensMod.Client.count);
        AbstractWidget slider = control("Volume");
        // Clicking a third of the way across a 0-to-1 slider with 10 steps lands on 0.3, and both
        // the label and the field show that step.
        click(slider, 0.33);
        assertEquals("0.3", slider.getMessage().getString());
        assertEquals(0.3, ScreensMod.Client.volume);
    }

    @Test
    void enumOffersTheAcceptedValuesAndTheChoiceSticks() {
        file("common");
        click("Graphics");
        AbstractWidget mode = control("Mode");
        // Picks the value that is not current, so the check holds whatever earlier tests left.
        String other = mode.getMessage().getString().equals("A") ? "B" : "A";
        click(mode, 0.5);
        // C is outside the accepted values, so the open dropdown has no entry for it.
        assertNull(find("C"));
        click(other);
        assertEquals(other, control("Mode").getMessage().getString());
    }

    @Test
    void nestedSectionOpensAModalPageAndBackClosesIt() {
        file("common");
        click("Graphics");
        // Advanced is a nested section, so its control opens a page showing only its own values
        // until Back is clicked.
        click(control("Advanced"), 0.5);
        assertNotNull(find("Depth"));
        assertNull(find("Fancy"));
        click("Back");
        assertNotNull(find("Fancy"));
    }

    @Test
    void validListEditCountsAsAChangeAndDoneSavesIt() throws Exception {
        Screen sidebar = file("common");
        click("Lists");
        // The Names editor labels its first entry "1"; the backspace in type removes the "a" and z
        // takes its place.
        click(control("Names"), 0.5);
        click(control("1"), 0.5);
        type("z");
        click("Done");
        // The first Done only leaves the list editor and returns to the same sidebar object; the
        // second one saves the file and goes back to the selector.
        assertSame(sidebar, MC.screen);
        click("Done");
        assertTrue(toml("screensmod-common.toml").contains("\"z\""));
        assertInstanceOf(ConfigurationScreen.class, MC.screen);
    }

    @Test
    void undoTakesBackTheLastEditAndResetRestoresTheDefaults() {
        file("client");
        boolean enabled = ScreensMod.Client.enabled;
        click(control("Enabled"), 0.5);
        click("Undo");
        // The rebuilt rows hold no focus, so a key press edits nothing unseen.
        MC.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_SPACE, 0, 0));
        assertEquals(enabled, ScreensMod.Client.enabled);
        // After the undo, a slider edit followed by Reset puts all three fields back to their
        // declared defaults, and one Undo takes back the whole reset, so volume returns to 0.9.
        click(control("Volume"), 0.9);
        click("Reset");
        assertEquals(List.of(true, 5, 0.5), List.of(ScreensMod.Client.enabled, ScreensMod.Client.count, ScreensMod.Client.volume));
        click("Undo");
        assertEquals(0.9, ScreensMod.Client.volume);
    }

    @Test
    void fileDropdownSwitchesFilesAndGreysOutAnUnavailableOne() {
        file("client");
        // Setting a current server makes the client count as online, which greys out the server
        // file; the finally block clears it so later tests are not affected.
        MC.setCurrentServer(new ServerData("remote", "example.net"));
        try {
            // The button labelled with the open file's name opens the dropdown of the mod's files.
            click("screensmod-client.toml");
            AbstractWidget server = find("screensmod-server.toml");
            assertFalse(server.active);
            assertEquals(ConfigurationScreen.TOOLTIP_CANNOT_EDIT_THIS_WHILE_ONLINE, server.getTooltip().message());
            click("screensmod-common.toml");
            assertNotNull(find("Graphics"));
        } finally {
            MC.setCurrentServer(null);
        }
    }

    @Test
    void doneSavesOnlyWhenChanged() throws Exception {
        Path file = StandInLauncher.configDir().resolve("screensmod-client.toml");
        file("client");
        // A comment line is put at the top of the file. Done with nothing changed must leave it
        // there, while Done after an edit rewrites the file without it.
        Files.writeString(file, "# untouched\n" + toml("screensmod-client.toml"));
        click("Done");
        assertTrue(toml("screensmod-client.toml").startsWith("# untouched"));
        click("screensmod client configuration");
        click(control("Enabled"), 0.5);
        click("Done");
        assertFalse(toml("screensmod-client.toml").startsWith("# untouched"));
    }

    @Test
    void escapeClosesTheDropdownThenTheModalThenTheScreen() {
        Screen sidebar = file("common");
        click("Graphics");
        // Each escape closes one layer: first the open mode dropdown, which keeps Fancy from being
        // found while open, then the advanced page, and only then the sidebar, which returns to
        // the selector.
        click(control("Mode"), 0.5);
        assertNull(find("Fancy"));
        assertSame(sidebar, escape());
        assertNotNull(find("Fancy"));
        click(control("Advanced"), 0.5);
        assertSame(sidebar, escape());
        assertNotNull(find("Fancy"));
        assertInstanceOf(ConfigurationScreen.class, escape());
    }

    @Test
    void unavailableReasons() {
        // This container is never launched, so each of its configs reads as not loaded, whatever
        // its type.
        ModContainer other = new ModContainer("unloadedmod");
        for (ModConfig.Type type : ModConfig.Type.values()) {
            ModConfig unloaded = new ModConfig(type, new ModConfigSpec.Builder().build(), other, type + ".toml");
            assertEquals(ConfigurationScreen.TOOLTIP_CANNOT_EDIT_NOT_LOADED, ConfigScreens.unavailableReason(unloaded, false, false));
        }
        StandInLauncher.launch();
        ModConfig server = ModConfigs.getConfigSet(ModConfig.Type.SERVER).stream()
            .filter(c -> c.getFileName().equals("screensmod-server.toml")).findFirst().orElseThrow();
        // With (true, true) the server file is refused as online, with (false, true) as open to
        // LAN, and with (false, false) not at all; the client file is not refused even with (true,
        // true).
        assertEquals(ConfigurationScreen.TOOLTIP_CANNOT_EDIT_THIS_WHILE_ONLINE, ConfigScreens.unavailableReason(server, true, true));
        assertEquals(ConfigurationScreen.TOOLTIP_CANNOT_EDIT_THIS_WHILE_OPEN_TO_LAN, ConfigScreens.unavailableReason(server, false, true));
        assertNull(ConfigScreens.unavailableReason(server, false, false));
        ModConfig client = ModConfigs.getConfigSet(ModConfig.Type.CLIENT).stream()
            .filter(c -> c.getModId().equals("screensmod")).findFirst().orElseThrow();
        assertNull(ConfigScreens.unavailableReason(client, true, true));
    }

    @Test
    void pngShowsTheSidebarScreen() throws Exception {
        file("client");
        Path png = Path.of("target/sidebar-config-screen.png");
        MC.saveScreenshot(png);
        BufferedImage image = ImageIO.read(png.toFile());
        // The sidebar's background below its tabs, and the title's text in its row.
        assertEquals(0xFF1A202B, image.getRGB(4, 200));
        // Scans x from 12 to 99 on row 24 for any pixel of the title colour, instead of testing
        // one fixed pixel.
        assertTrue(IntStream.range(12, 100).anyMatch(x -> image.getRGB(x, 24) == 0xFFE8EDF5));
        assertNotNull(find("Volume"));
        assertNotNull(find("Done"));
    }
}
