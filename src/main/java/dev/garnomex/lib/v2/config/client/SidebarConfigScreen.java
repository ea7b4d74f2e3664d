/*
 * Edits a mod's NeoForge config in a screen with a sidebar of tabs beside the selected tab's
 * entries. Nested sections open as stacked modal pages, and enum values and config files are
 * picked from dropdown panels. refreshLayout rebuilds every widget from the current state
 * (selected tab, modal stack, open dropdown) on init, on resize and after most actions.
 * SectionPage objects are cached by key, so their lists, undo history and scroll survive those
 * rebuilds. A Session shared by every screen opened for the same file list holds the parent
 * selector and one screen per file. Closing removes the dropdown first, then the top modal page,
 * and finally saves and leaves.
 */
package dev.garnomex.lib.v2.config.client;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import dev.garnomex.lib.v2.config.ConfigManager;
import dev.garnomex.lib.v2.config.Slider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SidebarConfigScreen extends ConfigurationScreen.ConfigurationSectionScreen {
    // Prefix that text() joins with a short key, so "back" becomes anvillib_config.ui.back.
    private static final String LANG = "anvillib_config.ui.";
    // Shared with every screen built for the other files of the same list, which lets switchFile
    // reuse them.
    private final Session session;
    private final List<ConfigTabs.Tab> tabs;
    // Cache of built pages. Tab pages are keyed by tab key, with the empty string for the general
    // tab, and section pages by their dotted absolute path. switchFile empties it.
    private final Map<String, SectionPage> pages = new HashMap<>();
    // Scroll amounts saved by switchFile under the same keys. SectionPage.prepare reads them back
    // when a page is first laid out.
    private final Map<String, Double> scrollPositions = new HashMap<>();
    // Stack of opened section pages. The last one is the active page, and an empty stack means the
    // selected tab's page is active.
    private final List<SectionPage> modalPath = new ArrayList<>();
    private @Nullable PanelOptionsList navigation;
    // Created only when the session has more than one file and no modal page is open.
    private @Nullable FlatButton fileButton;
    private @Nullable FlatButton undo;
    private @Nullable FlatButton reset;
    // Non-null while a dropdown is shown. During that time the widget list holds only the
    // dropdown's panel.
    private @Nullable DropdownMenu dropdownMenu;
    private int selectedTab;
    // Carries the sidebar's scroll across rebuilds, because each rebuild replaces the navigation
    // list.
    private double navigationScroll;

    public SidebarConfigScreen(
        ConfigurationScreen parent, ModConfig.Type type, ModConfig config, Component title
    ) {
        this(parent, type, config, title, List.of(config), false);
    }

    // When direct is true, closing the last level calls the selector's onClose instead of showing
    // the selector again.
    SidebarConfigScreen(
        ConfigurationScreen parent, ModConfig.Type type, ModConfig config, Component title,
        List<ModConfig> files, boolean direct
    ) {
        this(new Session(parent, files, direct), type, config, title);
    }

    // Registers itself in the session under its file so that switchFile finds this screen instead
    // of building another one.
    private SidebarConfigScreen(Session session, ModConfig.Type type, ModConfig config, Component title) {
        super(session.selector, type, config, title);
        this.session = session;
        tabs = ConfigTabs.of(context.modSpec());
        session.screens.put(config, this);
    }

    private static Component text(String key) {
        return Component.translatable(LANG + key);
    }

    @Override
    protected void init() {
        refreshLayout();
    }

    @Override
    protected void repositionElements() {
        refreshLayout();
    }

    @Override
    protected void addOptions() {
    }

    private Component tabTitle(ConfigTabs.Tab tab) {
        // An empty tab key marks the tab holding top-level entries, which gets the "general"
        // label.
        return tab.key().isEmpty() ? text("general") : getTranslationComponent(tab.key());
    }

    // Builds the selected tab's page on first use and caches it. The general tab gets a root
    // Context with an empty key list, and any other tab gets a section Context under its key.
    // Returns null when the spec yields no tabs.
    private @Nullable SectionPage tabPage() {
        if (tabs.isEmpty()) {
            return null;
        }
        var tab = tabs.get(selectedTab);
        return pages.computeIfAbsent(tab.key(), ignored -> {
            var tabContext = tab.key().isEmpty()
                ? new Context(
                    context.modId(), this, context.modConfig(), context.modSpec(),
                    tab.entries(), tab.specs(), List.of(), context.filter()
                )
                : Context.section(context, this, tab.entries(), tab.specs(), tab.key());
            return new SectionPage(tabContext, tabTitle(tab));
        });
    }

    private @Nullable SectionPage activePage() {
        return modalPath.isEmpty() ? tabPage() : modalPath.getLast();
    }

    private int sidebarWidth() {
        // A quarter of the width kept between 82 and 170: width 480 gives 120, 200 gives 82 and
        // 900 gives 170.
        return Math.clamp(width / 4, 82, 170);
    }

    private int modalWidth() {
        // Keeps 16 pixels of margin on each side, so width 400 gives 368.
        return Math.min(560, width - 32);
    }

    // Sizes the modal box to its rows plus 88 pixels of chrome. Rows are 50 tall when the inner
    // width is under 330, otherwise 32. At 480x240, 448-24=424 picks 32, so five rows want 248,
    // which is cut to 240-48=192. Under 150 the box stays at 150 unless the screen is too short.
    private int modalHeight() {
        var page = activePage();
        var rows = page == null ? 0 : page.entryCount();
        var rowHeight = modalWidth() - 24 < 330 ? 50 : 32;
        return Math.min(height - 48, Math.max(150, rows * rowHeight + 88));
    }

    // Rebuilds every widget from the state fields. The old navigation scroll and each focused
    // page's focus path are read before clearWidgets, because both are lost when the widgets are
    // replaced.
    private void refreshLayout() {
        if (dropdownMenu != null) {
            dropdownMenu.anchor().expanded = false;
        }
        dropdownMenu = null;
        fileButton = null;
        if (navigation != null) {
            navigationScroll = navigation.scrollAmount();
        }
        for (var page : pages.values()) {
            // The prepared check comes first because panel() is only a PanelOptionsList after
            // prepare has installed one.
            if (page.prepared && getFocused() == page.panel()) {
                page.rememberFocus();
            }
        }
        clearWidgets();
        setFocused(null);
        var sidebar = sidebarWidth();
        navigation = new PanelOptionsList(this);
        for (var i = 0; i < tabs.size(); i++) {
            // Copies the loop index into a local the lambda can capture.
            var index = i;
            var button = new FlatButton(tabTitle(tabs.get(i)), () -> selectTab(index));
            button.selected = i == selectedTab;
            navigation.addSmall(button, null);
        }
        navigation.bounds(0, 42, sidebar, Math.max(20, height - 42));
        navigation.setScrollAmount(navigationScroll);
        // The base tab page is laid out even under a modal, because extractRenderState draws it
        // beneath the modal overlay.
        var base = tabPage();
        if (base != null) {
            // Content starts 8 pixels right of the sidebar and 48 from the top, leaving 96 pixels
            // for the header and footer.
            base.prepare(sidebar + 8, 48, Math.max(60, width - sidebar - 20), Math.max(20, height - 96));
        }
        var page = activePage();
        var left = sidebar + 8;
        var right = width - 12;
        var footer = height - 36;
        // Centres the modal and insets its content by 12. At 480x240 with a 448x192 box, panelY is
        // 24, left is 28, right is 452 and the footer is at 180.
        if (!modalPath.isEmpty()) {
            var panelWidth = modalWidth();
            var panelHeight = modalHeight();
            var panelY = (height - panelHeight) / 2;
            left = (width - panelWidth) / 2 + 12;
            right = (width + panelWidth) / 2 - 12;
            footer = panelY + panelHeight - 36;
            if (page != null) {
                page.prepare(left, panelY + 40, right - left, Math.max(20, panelHeight - 84));
            }
            // Here page is the last entry of modalPath, so it is not null.
            var title = new StringWidget(left, panelY + 8, right - left, 24, page.getTitle(), font);
            title.setTooltip(Tooltip.create(page.getTitle()));
            addRenderableWidget(title);
        } else {
            // The navigation list becomes a widget only without a modal. Under a modal it is drawn
            // by hand and gets no input.
            addRenderableWidget(navigation);
            if (session.files.size() > 1) {
                fileButton = new FlatButton(
                    Component.literal(context.modConfig().getFileName()),
                    anchor -> openFileMenu((FlatButton) anchor)
                );
                fileButton.dropdown = true;
                // Width, height, x, y: with width 480 the button starts at x 210 and is 258 wide,
                // ending 12 pixels from the right edge.
                fileButton.setRectangle(Math.min(210, width / 2), 24, width - Math.min(210, width / 2) - 12, 12);
                addRenderableWidget(fileButton);
            }
        }
        // Undo and reset always act on the active page, so in a modal they affect the top section,
        // not the tab.
        if (page != null) {
            addRenderableWidget(page.panel());
            undo = new FlatButton(ConfigurationScreen.UNDO, page::undo);
            reset = new FlatButton(ConfigurationScreen.RESET, page::reset);
            undo.active = page.canUndo();
            reset.active = page.canReset();
            // A third of the row minus gaps, kept between 40 and 112. A 340-pixel row gives
            // (340-16)/3 = 108.
            var buttonWidth = Math.min(112, Math.max(40, (right - left - 16) / 3));
            undo.setRectangle(buttonWidth, 24, left, footer);
            reset.setRectangle(buttonWidth, 24, left + buttonWidth + 8, footer);
            addRenderableWidget(undo);
            addRenderableWidget(reset);
            // Focuses the panel first so that restoreFocus can re-apply the remembered path inside
            // it.
            setFocused(page.panel());
            page.restoreFocus();
        } else {
            undo = null;
            reset = null;
        }
        // Labelled back inside a modal. onClose pops one modal page or leaves the screen.
        var done = new FlatButton(modalPath.isEmpty() ? CommonComponents.GUI_DONE : text("back"), this::onClose);
        done.setRectangle(Math.min(112, Math.max(40, (right - left - 16) / 3)), 24,
            right - Math.min(112, Math.max(40, (right - left - 16) / 3)), footer);
        addRenderableWidget(done);
    }

    // Lists every session file, marks the current one and disables files with an unavailable
    // reason, showing that reason as a tooltip. A click closes the dropdown before switching, so a
    // rejected switch still leaves a rebuilt layout.
    private void openFileMenu(FlatButton anchor) {
        var panel = new PanelOptionsList(this);
        AbstractWidget selected = null;
        for (var file : session.files) {
            var button = new FlatButton(Component.literal(file.getFileName()), () -> {
                closeDropdown();
                switchFile(file);
            });
            button.selected = file == context.modConfig();
            if (button.selected) {
                selected = button;
            }
            var reason = ConfigScreens.unavailableReason(file);
            button.active = reason == null;
            if (reason != null) {
                button.setTooltip(Tooltip.create(reason));
            }
            panel.addSmall(button, null);
        }
        showDropdown(anchor, panel, selected);
    }

    private void selectTab(int index) {
        // Commits pending edits on the current page before the tab changes and the layout is
        // rebuilt.
        flushActive();
        selectedTab = index;
        refreshLayout();
    }

    private void flushActive() {
        var page = activePage();
        if (page != null) {
            // Pushes edits still held in the panel's widgets into the page, so that the next
            // rebuild, save or navigation does not drop them.
            page.panel().applyUnsavedChanges();
        }
    }

    private static Component enumName(Enum<?> value) {
        return value instanceof TranslatableEnum translated ? translated.getTranslatedName()
            : Component.literal(value.name());
    }

    // The chooser runs before closeDropdown, so the rebuilt layout already shows the new value.
    private <T extends Enum<T>> void openEnumMenu(
        FlatButton anchor, List<T> choices, T selected, Consumer<T> choose
    ) {
        var panel = new PanelOptionsList(this);
        AbstractWidget selectedButton = null;
        for (var choice : choices) {
            var button = new FlatButton(enumName(choice), () -> {
                choose.accept(choice);
                closeDropdown();
            });
            button.selected = choice == selected;
            if (button.selected) {
                selectedButton = button;
            }
            panel.addSmall(button, null);
        }
        showDropdown(anchor, panel, selectedButton);
    }

    // Flushes edits and remembers focus on the anchor so the page returns to it after the dropdown
    // closes; the file button lies outside the page and is refocused by closeDropdown instead. The
    // menu opens downward if it fits below or if there is at least as much room below as above.
    // With height 240, anchor y 180 and bottom 200, below is 26 and above is 166. A 60-pixel menu
    // then opens upward at y 118.
    private void showDropdown(FlatButton anchor, PanelOptionsList panel, @Nullable AbstractWidget selected) {
        flushActive();
        var page = activePage();
        if (page != null && anchor != fileButton) {
            page.panel().focusWidget(anchor);
            page.rememberFocus();
        }
        var menuWidth = Math.min(anchor.getWidth(), width - 24);
        var below = height - anchor.getBottom() - 14;
        var above = anchor.getY() - 14;
        var desiredHeight = panel.preferredHeight();
        var down = below >= desiredHeight || below >= above;
        var menuHeight = Math.min(desiredHeight, Math.max(20, down ? below : above));
        var x = Math.clamp(anchor.getX(), 12, width - menuWidth - 12);
        var y = down ? anchor.getBottom() + 2 : anchor.getY() - menuHeight - 2;
        panel.bounds(x, y, menuWidth, menuHeight);
        anchor.expanded = true;
        // Snapshots the current renderables before clearWidgets, so they can still be drawn,
        // without hover, behind the menu.
        dropdownMenu = new DropdownMenu(anchor, panel, renderablesForSidebar(), selected);
        // Leaves the dropdown panel as the only widget, so clicks and keys reach nothing else.
        clearWidgets();
        setFocused(null);
        addRenderableWidget(panel);
        setFocused(panel);
        if (selected != null) {
            panel.focusWidget(selected);
        }
    }

    private void closeDropdown() {
        // This is computed before refreshLayout, which replaces fileButton with a new instance.
        var focusFile = dropdownMenu != null && dropdownMenu.anchor() == fileButton;
        refreshLayout();
        if (focusFile && fileButton != null) {
            setFocused(fileButton);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A click outside an open dropdown only closes it and is consumed.
        if (dropdownMenu != null && !dropdownMenu.panel().isMouseOver(event.x(), event.y())) {
            closeDropdown();
            return true;
        }
        var previous = activePage();
        var handled = super.mouseClicked(event, doubleClick);
        // A click can rebuild the widgets, for example through a tab or open button. Focus may
        // then point at a removed widget, so it moves to the dropdown panel, the active page panel
        // or the navigation list, and dragging is cleared.
        if (getFocused() != null && !children().contains(getFocused())) {
            if (previous != null && getFocused() == previous.panel()) {
                previous.rememberFocus();
            }
            var page = activePage();
            setFocused(dropdownMenu != null ? dropdownMenu.panel() : page == null ? navigation : page.panel());
            if (dropdownMenu != null && dropdownMenu.selected() != null) {
                dropdownMenu.panel().focusWidget(dropdownMenu.selected());
            }
            if (dropdownMenu == null && page != null) {
                page.restoreFocus();
            }
            setDragging(false);
        }
        return handled;
    }

    // Unavailable files are ignored, and picking the current file only rebuilds. Otherwise this
    // file is saved and its page scrolls stored, and the page cache is cleared, so coming back
    // rebuilds pages at their old scroll. The target's cached screen is reused, or a new one is
    // built that registers itself in the session.
    private void switchFile(ModConfig file) {
        if (ConfigScreens.unavailableReason(file) != null) {
            return;
        }
        if (file == context.modConfig()) {
            refreshLayout();
            return;
        }
        saveFile();
        for (var entry : pages.entrySet()) {
            scrollPositions.put(entry.getKey(), entry.getValue().panel().scrollAmount());
        }
        pages.clear();
        var next = session.screens.get(file);
        if (next == null) {
            next = new SidebarConfigScreen(
                session, file.getType(), file,
                session.selector.translatableConfig(file, ".title",
                    "neoforge.configuration.uitext.title." + file.getType().extension())
            );
        }
        minecraft.setScreen(next);
    }

    // Commits every cached page and writes the spec only when something changed and the spec is
    // loaded. The restart requirement is merged into the selector. Afterwards the screen's own
    // requirement resets to GAME for STARTUP configs and NONE otherwise.
    private void saveFile() {
        for (var page : pages.values()) {
            page.panel().applyUnsavedChanges();
        }
        if (changed && context.modSpec().isLoaded()) {
            context.modSpec().save();
            session.selector.needsRestart = session.selector.needsRestart.with(needsRestart);
            changed = false;
            needsRestart = context.modConfig().getType() == ModConfig.Type.STARTUP
                ? ModConfigSpec.RestartType.GAME
                : ModConfigSpec.RestartType.NONE;
        }
    }

    @Override
    public void onClose() {
        if (dropdownMenu != null) {
            closeDropdown();
        } else if (!modalPath.isEmpty()) {
            flushActive();
            modalPath.removeLast();
            refreshLayout();
        } else {
            saveFile();
            // Forgets all per-file screens, so opening the editor again builds fresh ones.
            session.screens.clear();
            if (session.direct) {
                session.selector.onClose();
            } else {
                minecraft.setScreen(session.selector);
            }
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    // Outside a world the colour is kept. Inside one its alpha byte is replaced, so 0xFF141922
    // with 102 becomes 0x66141922.
    static int backgroundColor(int color, int inGameAlpha) {
        return Minecraft.getInstance().level == null ? color : (color & 0x00FFFFFF) | (inGameAlpha << 24);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, backgroundColor(0xFF141922, 102));
        graphics.fill(0, 42, sidebarWidth(), height, backgroundColor(0xFF1A202B, 128));
        // With several files the title yields the right half of the header to the file button.
        var titleWidth = session.files.size() > 1 ? Math.max(20, width / 2 - 30) : width - 24;
        graphics.text(font, ellipsis(getTitle().getString(), titleWidth), 12, 20, 0xFFE8EDF5, false);
        if (tabs.isEmpty()) {
            graphics.text(font, text("empty"), sidebarWidth() + 16, 62, 0xFFABB7C8, false);
        }
        // Under a modal, the sidebar and base page are drawn with the mouse at -1,-1 so nothing
        // hovers. Then come the dimming layer, the modal box and its 36-pixel header strip.
        if (!modalPath.isEmpty()) {
            if (navigation != null) {
                navigation.extractRenderState(graphics, -1, -1, partialTick);
            }
            var base = tabPage();
            if (base != null) {
                base.panel().extractRenderState(graphics, -1, -1, partialTick);
            }
            graphics.fill(0, 0, width, height, backgroundColor(0xB0000000, 64));
            var panelWidth = modalWidth();
            var panelHeight = modalHeight();
            var x = (width - panelWidth) / 2;
            var y = (height - panelHeight) / 2;
            graphics.fill(x, y, x + panelWidth, y + panelHeight, backgroundColor(0xFF1A222E, 200));
            graphics.fill(x, y, x + panelWidth, y + 36, backgroundColor(0xFF242E3D, 200));
        }
        // Refreshed every frame because edits change these states without a rebuild.
        var page = activePage();
        if (undo != null && page != null) {
            undo.active = page.canUndo();
        }
        if (reset != null && page != null) {
            reset.active = page.canReset();
        }
        // With a dropdown, the snapshot is drawn without hover, then a one-pixel border and a
        // fill, and the panel last so it sits on top.
        if (dropdownMenu == null) {
            for (var renderable : renderablesForSidebar()) {
                renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        } else {
            for (var renderable : dropdownMenu.background()) {
                renderable.extractRenderState(graphics, -1, -1, partialTick);
            }
            var panel = dropdownMenu.panel();
            graphics.fill(panel.getX() - 1, panel.getY() - 1, panel.getRight() + 1, panel.getBottom() + 1, 0xFF53637A);
            graphics.fill(panel.getX(), panel.getY(), panel.getRight(), panel.getBottom(), 0xFF1A222E);
            panel.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    private List<Renderable> renderablesForSidebar() {
        return children().stream().filter(Renderable.class::isInstance).map(Renderable.class::cast).toList();
    }

    private String ellipsis(String value, int width) {
        // Reserves 10 pixels for the ellipsis character when the text is too wide.
        return font.width(value) <= width ? value : font.plainSubstrByWidth(value, Math.max(0, width - 10)) + "\u2026";
    }

    // Never shown as a screen itself. It serves the outer screen as the model for one page, owning
    // the PanelOptionsList, undo history, saved focus path and prepared flag, while its panel is
    // added to the outer screen's widgets.
    private final class SectionPage extends ConfigurationScreen.ConfigurationSectionScreen {
        private @Nullable ComponentPath savedFocus;
        private boolean prepared;

        SectionPage(Context context, Component title) {
            super(context, title);
        }

        PanelOptionsList panel() {
            return (PanelOptionsList) list;
        }

        void rememberFocus() {
            savedFocus = panel().getCurrentFocusPath();
        }

        void restoreFocus() {
            if (savedFocus != null) {
                savedFocus.applyFocus(true);
            }
        }

        int entryCount() {
            return context.entries().size();
        }

        /**
         * The first call copies the outer size, creates and fills the list, and restores any
         * stored scroll. Later calls only move the list, which keeps its entries and state.
         */
        void prepare(int x, int y, int width, int height) {
            if (!prepared) {
                this.width = SidebarConfigScreen.this.width;
                this.height = SidebarConfigScreen.this.height;
                list = new PanelOptionsList(this);
                rebuild();
                prepared = true;
                panel().bounds(x, y, width, height);
                panel().setScrollAmount(scrollPositions.getOrDefault(String.join(".", context.keylist()), 0D));
            } else {
                panel().bounds(x, y, width, height);
            }
        }

        /**
         * Uses the value spec's own key, then the spec's level key for the full path, and finally
         * a fallback. Key "speed" under path ["client"] falls back to
         * <modId>.configuration.client.speed.
         */
        @Override
        protected String getTranslationKey(String key) {
            var spec = getValueSpec(key);
            var translated = spec != null ? spec.getTranslationKey()
                : context.modSpec().getLevelTranslationKey(absolutePath(key));
            return translated != null ? translated
                : context.modId() + ".configuration." + String.join(".", absolutePath(key));
        }

        private List<String> absolutePath(String key) {
            List<String> result = new ArrayList<>(context.keylist());
            result.add(key);
            return result;
        }

        /**
         * Besides the base handling, the new value is previewed through ConfigManager. The outer
         * screen is marked changed and takes this page's restart requirement, which is what makes
         * saveFile write.
         */
        @Override
        protected void onChanged(String key) {
            super.onChanged(key);
            ConfigManager.previewClientValue(context.modSpec(), absolutePath(key));
            SidebarConfigScreen.this.changed = true;
            SidebarConfigScreen.this.needsRestart = SidebarConfigScreen.this.needsRestart.with(needsRestart);
        }

        @Override
        protected Element createDoubleValue(
            String key, ModConfigSpec.ValueSpec spec,
            Supplier<Double> source, Consumer<Double> target
        ) {
            // A slider is built only when ConfigManager defines steps for this value. Other
            // doubles use the default editor.
            var configValue = (ModConfigSpec.ConfigValue<?>) context.modSpec().getValues().get(absolutePath(key));
            var range = ConfigManager.slider(configValue);
            if (range == null) {
                return super.createDoubleValue(key, spec, source, target);
            }
            Consumer<Double> update = value -> {
                target.accept(value);
                onChanged(key);
            };
            // The slider moves over integers 0..steps that are mapped to values by the range. Its
            // label shows the live value in plain form, so 2.0 reads "2". A different value is
            // applied through the undo manager with the old value as its inverse.
            var option = new OptionInstance<>(
                getTranslationKey(key), getTooltip(key, spec.getRange()),
                (caption, value) -> Component.literal(
                    BigDecimal.valueOf(source.get()).stripTrailingZeros().toPlainString()
                ),
                new OptionInstance.IntRange(0, range.steps()).xmap(range::value, range::index, true),
                null, source.get(), value -> {
                if (!value.equals(source.get())) {
                    undoManager.add(update, value, update, source.get());
                }
            });
            var slider = option.createButton(options);
            panel().immediateSlider(slider);
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), slider);
        }

        @Override
        protected <T extends Enum<T>> Element createEnumValue(
            String key, ModConfigSpec.ValueSpec spec, Supplier<T> source, Consumer<T> target
        ) {
            // Offers only the constants the spec accepts. The button is disabled when none pass.
            var choices = Arrays.stream(source.get().getDeclaringClass().getEnumConstants())
                .filter(spec::test).toList();
            Consumer<T> update = value -> {
                target.accept(value);
                onChanged(key);
            };
            // The current value is read each time the menu opens. A new choice is recorded as an
            // undoable change, and the button label is refreshed.
            var button = new FlatButton(enumName(source.get()), anchor ->
                openEnumMenu((FlatButton) anchor, choices, source.get(), value -> {
                    if (value != source.get()) {
                        undoManager.add(update, value, update, source.get());
                    }
                    anchor.setMessage(enumName(source.get()));
                }));
            button.dropdown = true;
            button.active = !choices.isEmpty();
            button.setTooltip(Tooltip.create(getTooltipComponent(key, null)));
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        @Override
        protected @Nullable Element createSection(
            String key, UnmodifiableConfig specs, UnmodifiableConfig values
        ) {
            // An empty subsection gets no row at all.
            if (specs.isEmpty()) {
                return null;
            }
            // Opening commits the current page and then pushes the section's cached page onto
            // modalPath. Reopening it reuses the same page.
            var open = new FlatButton(text("open"), () -> {
                flushActive();
                var path = String.join(".", absolutePath(key));
                var page = pages.computeIfAbsent(path, ignored -> new SectionPage(
                    Context.section(context, SidebarConfigScreen.this, values.entrySet(), specs.valueMap(), key),
                    getTranslationComponent(key)
                ));
                modalPath.add(page);
                refreshLayout();
            });
            open.setTooltip(Tooltip.create(getTooltipComponent(key, null)));
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), open, false);
        }

        @Override
        protected <T> Element createList(
            String key, ModConfigSpec.ListValueSpec spec, ModConfigSpec.ConfigValue<List<T>> value
        ) {
            // Lists are edited in a separate screen. On close, a change is reported to this page
            // only when the edited list passes the spec.
            var open = new FlatButton(text("open"), () -> {
                flushActive();
                minecraft.setScreen(new ConfigurationScreen.ConfigurationListScreen<T>(
                    Context.list(context, SidebarConfigScreen.this),
                    key, getTranslationComponent(key), spec, value
                ) {
                    @Override
                    public void onClose() {
                        if (changed && this.spec.test(cfgList)) {
                            SectionPage.this.onChanged(this.key);
                        }
                        super.onClose();
                    }
                });
            });
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), open, false);
        }

        boolean canUndo() {
            return undoManager.canUndo();
        }

        boolean canReset() {
            return isAnyNondefault();
        }

        /**
         * Commits pending edits before undoing, then rebuilds the entries and keeps the scroll.
         */
        void undo() {
            panel().applyUnsavedChanges();
            undoManager.undo();
            rebuildKeepingScroll();
        }

        /**
         * Fires the base screen's reset button, when one exists, with a simulated Enter press. The
         * saved focus is dropped because the entries are replaced, and the scroll is put back
         * after the rebuild.
         */
        void reset() {
            panel().applyUnsavedChanges();
            savedFocus = null;
            var scroll = panel().scrollAmount();
            if (resetButton != null) {
                resetButton.onPress(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0));
            }
            refreshLayout();
            panel().setScrollAmount(scroll);
        }

        private void rebuildKeepingScroll() {
            var scroll = panel().scrollAmount();
            savedFocus = null;
            rebuild();
            refreshLayout();
            panel().setScrollAmount(scroll);
        }
    }

    // Open dropdown state: the anchor to collapse, the menu panel, the snapshot drawn behind it
    // and the entry to refocus.
    private record DropdownMenu(
        FlatButton anchor, PanelOptionsList panel, List<Renderable> background,
        @Nullable AbstractWidget selected
    ) {
    }

    // State shared by the screens of one file list. The list is copied as unmodifiable, and
    // screens are keyed by ModConfig identity.
    private static final class Session {
        final ConfigurationScreen selector;
        final List<ModConfig> files;
        final boolean direct;
        final Map<ModConfig, SidebarConfigScreen> screens = new IdentityHashMap<>();

        Session(ConfigurationScreen selector, List<ModConfig> files, boolean direct) {
            this.selector = selector;
            this.files = List.copyOf(files);
            this.direct = direct;
        }
    }
}
