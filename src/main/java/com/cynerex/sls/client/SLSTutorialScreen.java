/*
 * Draws a full-screen tutorial browser with a chapter sidebar, a scrollable text pane and a bottom
 * row of buttons, showing English or French text depending on the client's selected language.
 * render, mouseClicked and mouseScrolled each rebuild the same panel geometry from the current
 * screen size, so click and scroll hit areas line up with what was drawn; a layout change has to
 * be made in all three places. Chapter text has its key placeholders replaced with the current key
 * names and is word-wrapped again each time it is needed. Per-chapter completion is read from and
 * written to SLSTutorialState by chapter id, while the screen itself only holds the selected
 * chapter and scroll offset and hands control back to its parent screen on close.
 */
package com.cynerex.sls.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * SLS tutorial center, drawn as a normal flat Minecraft screen.
 */
public final class SLSTutorialScreen extends Screen {
    /**
     * Packed ARGB colors shared by the fill and drawString calls in render and drawButton, so the
     * panel, divider, accent and text tones stay the same across the header, sidebar, body and
     * buttons.
     */
    private static final int PANEL = 0xF20A0F18;
    private static final int PANEL_2 = 0xE6141C2A;
    private static final int LINE = 0xFF29415D;
    private static final int ACCENT = 0xFF57C7FF;
    private static final int TEXT = 0xFFE9F5FF;
    private static final int MUTED = 0xFF9AAABD;
    private static final int GOOD = 0xFF69E39A;

    /**
     * One tutorial chapter: id is the key used with SLSTutorialState for completion, and every
     * other component comes as an English/French pair that the title, subtitle and body helpers
     * choose between at draw time. Body entries are paragraphs, not lines; wrapping happens later
     * in wrappedContent.
     */
    private record Chapter(String id, String enTitle, String frTitle, String enSubtitle, String frSubtitle, List<String> enBody, List<String> frBody) {}

    /**
     * The order of this immutable list sets the sidebar order, the Back/Next sequence and which
     * chapter counts as last for the FINISH button. Body strings may contain § formatting codes
     * and {RADIAL}-style placeholders that resolveDynamicKeys replaces with the bound key names
     * before wrapping.
     */
    private static final List<Chapter> CHAPTERS = List.of(
        chapter("getting_started", "Getting Started", "Bien démarrer", "What SLS changes and how it works with SLR.", "Ce que SLS change et comment il fonctionne avec SLR.",
            List.of(
                "SLS is a visual/interface addon for Solo Leveling: Reawakening. SLR still owns progression, stats, skills, quests, inventory data and gameplay rules.",
                "Hold §b{RADIAL}§r to open the System radial once your character has unlocked the SLR System. Move your view toward an entry, then release the key to confirm it.",
                "SLS windows are real world-space holograms. They can stay open while you move and can be arranged around your character instead of behaving like a normal flat Minecraft GUI.",
                "§bTIP§r — Start with Status, Skills and Inventory. You do not need to open every System window at once."
            ),
            List.of(
                "SLS est un addon visuel/interface pour Solo Leveling: Reawakening. SLR garde la progression, les stats, skills, quêtes, données d'inventaire et règles de gameplay.",
                "Maintiens §b{RADIAL}§r pour ouvrir le radial du System une fois le System SLR débloqué. Oriente ta vue vers une entrée puis relâche la touche pour confirmer.",
                "Les fenêtres SLS sont de vrais hologrammes en world-space. Elles peuvent rester ouvertes pendant tes déplacements et être organisées autour du personnage au lieu d'être une GUI Minecraft plate.",
                "§bASTUCE§r — Commence avec Statut, Compétences et Inventaire. Tu n'as pas besoin d'ouvrir toutes les fenêtres à la fois."
            )
        ),
        chapter("radial", "Radial Menu", "Menu radial", "Open, select, close and switch HUD profiles.", "Ouvrir, sélectionner, fermer et changer de profil HUD.",
            List.of(
                "Hold §b{RADIAL}§r to open the radial. Its direction is captured when the gesture starts, so you can move your view over the choices without the wheel rotating away from you.",
                "Release §b{RADIAL}§r while an entry is selected to open that menu. Selecting the center closes all open System windows.",
                "While holding §b{RADIAL}§r, use the mouse wheel to cycle HUD profiles. A profile change cancels the radial selection for that gesture.",
                "The radial follows the rendered camera position in first person, so walking, sprinting and body sway should not make it oscillate left/right."
            ),
            List.of(
                "Maintiens §b{RADIAL}§r pour ouvrir le radial. Sa direction est capturée au début du geste, tu peux donc déplacer ta vue sur les choix sans que la roue parte avec la caméra.",
                "Relâche §b{RADIAL}§r lorsqu'une entrée est sélectionnée pour ouvrir ce menu. Sélectionner le centre ferme toutes les fenêtres du System.",
                "En maintenant §b{RADIAL}§r, utilise la molette pour changer de profil HUD. Un changement de profil annule la sélection du radial pour ce geste.",
                "En première personne, le radial suit directement la caméra rendue : marcher, sprinter ou le balancement du corps ne doivent pas le faire osciller gauche/droite."
            )
        ),
        chapter("windows", "System Windows", "Fenêtres du System", "Open several holograms and understand the automatic layout.", "Ouvrir plusieurs hologrammes et comprendre le layout automatique.",
            List.of(
                "SLS supports up to five System windows at the same time. New windows are placed into the current holographic layout and collision checks keep their usable areas separated.",
                "The default layout is intentionally compact and curved around the player. With many windows, SLS can use more than one row to preserve readable spacing.",
                "Press §b{VISIBILITY}§r to hide/show the currently open System windows without closing them.",
                "Press §b{CLOSE_SYSTEM}§r to close the active System session completely."
            ),
            List.of(
                "SLS supporte jusqu'à cinq fenêtres du System en même temps. Les nouvelles fenêtres sont placées dans le layout holographique et les collisions gardent leurs zones utilisables séparées.",
                "Le layout par défaut est volontairement compact et courbé autour du joueur. Avec beaucoup de fenêtres, SLS peut utiliser plusieurs lignes pour garder un espacement lisible.",
                "Appuie sur §b{VISIBILITY}§r pour masquer/afficher les fenêtres ouvertes sans les fermer.",
                "Appuie sur §b{CLOSE_SYSTEM}§r pour fermer complètement la session du System."
            )
        ),
        chapter("move_resize_lock", "Move, Resize & Lock", "Déplacer, taille & verrouillage", "Customize a window without breaking the rest of the layout.", "Personnaliser une fenêtre sans casser le reste du layout.",
            List.of(
                "Aim at a window and use §fShift + Right Click§r to start moving it. The drag path is collision-checked so you cannot simply tunnel one panel through another.",
                "Aim at a window and use §fCtrl + Mouse Wheel§r to resize it. The current supported range is 80% to 150%, with 110% used as the normal default size.",
                "When a window grows, SLS attempts to push nearby windows horizontally instead of rebuilding the entire layout. If no clean space exists, the extra scale step is refused.",
                "Use the lock icon next to X to freeze an important window. Locked windows are not moved by automatic collision repair."
            ),
            List.of(
                "Vise une fenêtre et utilise §fMaj + Clic droit§r pour commencer à la déplacer. Le trajet du drag vérifie les collisions pour empêcher un panneau de traverser directement un autre.",
                "Vise une fenêtre et utilise §fCtrl + Molette§r pour la redimensionner. La plage actuelle va de 80% à 150%, avec 110% comme taille normale par défaut.",
                "Quand une fenêtre grossit, SLS tente de pousser horizontalement les voisines au lieu de reconstruire tout le layout. S'il n'existe plus d'espace propre, le cran de taille supplémentaire est refusé.",
                "Utilise l'icône de verrouillage à côté du X pour figer une fenêtre importante. Les fenêtres verrouillées ne sont pas déplacées par la réparation automatique des collisions."
            )
        ),
        chapter("profiles", "HUD Profiles", "Profils HUD", "Keep a safe default layout or save your own arrangements.", "Garder un layout par défaut sûr ou sauvegarder tes propres dispositions.",
            List.of(
                "SLS provides a temporary Default profile plus persistent Custom profiles. Cycle them with the mouse wheel while holding §b{RADIAL}§r.",
                "Default behaves like a safe classic layout and discards its temporary edits when you return to it. Custom profiles keep their saved positions, scale and lock state.",
                "Use Reset Layout from the radial if a layout becomes inconvenient. Old incompatible saved positions are migrated/reset when the layout format changes."
            ),
            List.of(
                "SLS propose un profil Par défaut temporaire et des profils Personnalisés persistants. Change de profil avec la molette en maintenant §b{RADIAL}§r.",
                "Par défaut se comporte comme une disposition classique sûre et oublie ses modifications temporaires lorsque tu y reviens. Les profils Personnalisés gardent leurs positions, tailles et états de verrouillage sauvegardés.",
                "Utilise Réinitialiser la disposition dans le radial si une disposition devient gênante. Les anciennes positions incompatibles sont migrées/réinitialisées quand le format change."
            )
        ),
        chapter("status_skills", "Status & Skills", "Statut & compétences", "Use SLR data through the holographic System interface.", "Utiliser les données SLR via l'interface holographique du System.",
            List.of(
                "Status displays the character information exposed by SLR, including level, job/title and the System statistics used by the addon UI.",
                "Skills reads the skills and skill slots from SLR. A System Player can open Skills normally from the radial.",
                "Skills is the one intentional access exception before becoming a System Player: when SLR opens its native unlocked-skills screen, SLS can replace it with the holographic Skills window.",
                "SLS does not create a second progression system. Equipping or changing supported skills still goes through SLR's data/actions."
            ),
            List.of(
                "Statut affiche les informations du personnage fournies par SLR, notamment le niveau, la classe/le titre et les statistiques du System utilisées par l'interface de l'addon.",
                "Compétences lit les compétences et leurs emplacements depuis SLR. Un Player du System peut ouvrir Compétences normalement depuis le radial.",
                "Compétences est l'unique exception d'accès avant de devenir Player du System : quand SLR ouvre son écran natif des compétences débloquées, SLS peut le remplacer par la fenêtre holographique Compétences.",
                "SLS ne crée pas une deuxième progression. Équiper ou modifier les compétences prises en charge passe toujours par les données/actions de SLR."
            )
        ),
        chapter("inventory", "Inventory & Appraisal", "Inventaire & évaluation", "Navigate System Storage and inspect items safely.", "Naviguer dans le System Storage et inspecter les objets.",
            List.of(
                "Inventory contains the SLS System Storage interface, item selection and appraisal/details panels. Item models are rendered as 3D objects inside the hologram.",
                "Appraisal can display rank/type, description, traits/passives and stack information when that data is available from the underlying item/SLR systems.",
                "The System Inventory is separate from the normal vanilla inventory. Treat storage actions as real inventory operations, not as a visual-only preview.",
                "§bTIP§r — If you are only checking normal Minecraft items, you can still use the vanilla inventory; SLS is not intended to replace every vanilla container."
            ),
            List.of(
                "Inventaire contient l'interface de stockage du System, la sélection d'objet et les panneaux d'évaluation/détails. Les modèles d'objets sont rendus en 3D dans l'hologramme.",
                "L'évaluation peut afficher le rang/type, la description, les traits/passifs et les informations de pile lorsque ces données existent dans les systèmes de l'objet/SLR.",
                "L'inventaire du System est séparé de l'inventaire vanilla normal. Considère les actions de stockage comme de vraies opérations d'inventaire, pas comme un simple aperçu visuel.",
                "§bASTUCE§r — Si tu regardes seulement des objets Minecraft normaux, tu peux toujours utiliser l'inventaire vanilla ; SLS n'a pas pour but de remplacer tous les conteneurs vanilla."
            )
        ),
        chapter("menus", "Quests & Other Menus", "Quêtes & autres menus", "Know what the other System windows are for.", "Comprendre le rôle des autres fenêtres du System.",
            List.of(
                "SLS includes holographic routes for menus such as Quests, Daily Quest, Titles, Demon King's Castle, Party, Training, Craft, Shop and other SLR-facing interfaces when supported.",
                "Some windows are more complete than others because SLS follows the data/actions that SLR actually exposes. SLS should not invent gameplay just to fill an interface.",
                "When SLS intercepts a supported native SLR screen, the goal is to keep the same gameplay action while presenting it through the holographic System style."
            ),
            List.of(
                "SLS possède des routes holographiques pour des menus comme Quêtes, Quête quotidienne, Titres, Château du Roi Démon, Groupe, Entraînement, Fabrication, Boutique et d'autres interfaces liées à SLR lorsqu'elles sont prises en charge.",
                "Certaines fenêtres sont plus complètes que d'autres car SLS suit les données/actions réellement exposées par SLR. SLS ne doit pas inventer du gameplay uniquement pour remplir une interface.",
                "Quand SLS intercepte un écran natif SLR supporté, l'objectif est de conserver la même action de gameplay tout en la présentant avec le style holographique du System."
            )
        ),
        chapter("camera", "Camera & Visibility", "Caméra & visibilité", "Understand Free View, Camera Lock and world-space rendering.", "Comprendre Free View, Camera Lock et le rendu world-space.",
            List.of(
                "Free View is the default. The holographic layout keeps its world orientation while you look around it. Press §b{FREE_VIEW}§r to toggle the HUD camera-follow mode.",
                "SLS uses Minecraft's normal world projection. Sprint/Speed FOV still affects the world normally, but SLS does not add its own FOV scaling or distance compensation on top.",
                "In first person, System transforms are tied to the rendered camera to avoid sneak/walk body sway. In third person, the holograms remain positioned relative to the player so the world can occlude them naturally.",
                "Press §b{VISIBILITY}§r when you want the open windows out of the way temporarily without losing the current session."
            ),
            List.of(
                "Vue libre est le mode par défaut. La disposition holographique garde son orientation dans le monde pendant que tu regardes autour. Appuie sur §b{FREE_VIEW}§r pour basculer le suivi caméra du HUD.",
                "SLS utilise la projection normale du monde Minecraft. Le FOV de sprint/vitesse affecte toujours le monde normalement, mais SLS n'ajoute plus sa propre mise à l'échelle ou compensation de distance liée au FOV.",
                "En première personne, les transformations du System utilisent la caméra rendue pour éviter le balancement lié à la marche et à l'accroupissement. En troisième personne, les hologrammes restent relatifs au joueur afin que le monde puisse les masquer naturellement.",
                "Appuie sur §b{VISIBILITY}§r si tu veux masquer temporairement les fenêtres ouvertes sans perdre la session actuelle."
            )
        ),
        chapter("settings", "Settings & Recovery", "Paramètres & récupération", "Adjust SLS behavior and recover when a layout feels wrong.", "Ajuster SLS et récupérer quand un layout devient mauvais.",
            List.of(
                "Open Settings from the System to change supported SLR options, popup/highlight settings, SLS sound volume and Menu Stability.",
                "The §b? Tutorial§r button in Settings reopens this tutorial center at any time, even if you selected Don't Show Again on the welcome screen.",
                "Use Reset Progress here if you want to replay the tutorial from zero. Tutorial progress is client-side UI state and does not change your SLR character.",
                "If a HUD arrangement becomes unusable, use Reset Layout before deleting configs manually. For keybind problems, check Minecraft Controls because the tutorial always displays the current configured SLS keys."
            ),
            List.of(
                "Ouvre Paramètres depuis le System pour modifier les options SLR prises en charge, les réglages de notifications/surbrillances, le volume des sons SLS et la stabilité des menus.",
                "Le bouton §b? Tutoriel§r dans Paramètres rouvre ce centre de tutoriel à tout moment, même si tu as choisi Ne plus afficher sur l'écran d'accueil.",
                "Utilise Réinitialiser ici si tu veux recommencer le tutoriel depuis zéro. La progression du tutoriel est un état UI côté client et ne modifie pas ton personnage SLR.",
                "Si une disposition HUD devient inutilisable, utilise Réinitialiser la disposition avant de supprimer des fichiers de configuration manuellement. Pour les problèmes de touches, vérifie les Contrôles Minecraft : le tutoriel affiche toujours les touches SLS réellement configurées."
            )
        )
    );

    /**
     * Screen that onClose reopens, so the tutorial returns to wherever it was opened from.
     */
    private final Screen parent;
    /**
     * Index into CHAPTERS of the chapter shown on the right. The constructor clamps it, and clicks
     * only move it by one within bounds or set it to a row that exists, so CHAPTERS.get(selected)
     * stays valid.
     */
    private int selected;
    /**
     * Index of the first wrapped body line drawn. Every chapter change resets it to 0, and render
     * clamps it each frame because a resize can change the wrapped line count.
     */
    private int contentScroll;

    /**
     * Opens on the first chapter.
     */
    public SLSTutorialScreen(Screen parent) {
        this(parent, 0);
    }

    /**
     * Allows opening directly on a given chapter, for example to resume one.
     */
    public SLSTutorialScreen(Screen parent, int selected) {
        // This translatable title goes to Screen; the visible header is drawn separately in render
        // with hardcoded English/French text.
        super(Component.translatable("sls.screen.tutorial"));
        this.parent = parent;
        // Clamps out-of-range indexes to the nearest chapter: with ten chapters, 15 becomes 9 and
        // -2 becomes 0.
        this.selected = Math.max(0, Math.min(CHAPTERS.size() - 1, selected));
    }

    /**
     * Short factory so the CHAPTERS table reads as a list of calls; it passes every argument
     * through to the record unchanged.
     */
    private static Chapter chapter(String id, String enTitle, String frTitle, String enSubtitle, String frSubtitle, List<String> enBody, List<String> frBody) {
        return new Chapter(id, enTitle, frTitle, enSubtitle, frSubtitle, enBody, frBody);
    }

    /**
     * Reads the selected language code on each call instead of caching it, so switching language
     * while the screen is open takes effect on the next frame.
     */
    private static boolean fr() {
        String code = Minecraft.getInstance().getLanguageManager().getSelected();
        // Any code starting with "fr", such as fr_fr or fr_ca, picks French, regardless of case; a
        // null code falls back to English.
        return code != null && code.toLowerCase().startsWith("fr");
    }

    /**
     * These helpers pick the French or English member of a chapter through fr(), so all the
     * chapter text drawn in one frame comes from the same language.
     */
    private static String title(Chapter chapter) { return fr() ? chapter.frTitle : chapter.enTitle; }
    private static String subtitle(Chapter chapter) { return fr() ? chapter.frSubtitle : chapter.enSubtitle; }
    private static List<String> body(Chapter chapter) { return fr() ? chapter.frBody : chapter.enBody; }
    /**
     * Inline pair for the screen's own labels (header, buttons, hints), which are not part of any
     * chapter.
     */
    private static String t(String en, String fr) { return fr() ? fr : en; }

    /**
     * Replaces each placeholder with the display name of its current key binding. Because this
     * runs every time the body is wrapped, the text follows rebinding in the controls menu without
     * reopening the screen.
     */
    private static String resolveDynamicKeys(String text) {
        // Null and empty paragraphs become an empty string, which the font still splits into
        // lines, so the paragraph spacing is kept.
        if (text == null || text.isEmpty()) return "";
        return text
            .replace("{RADIAL}", key(KeyBindings.RADIAL_MENU))
            .replace("{FREE_VIEW}", key(KeyBindings.TOGGLE_FREE_VIEW))
            .replace("{VISIBILITY}", key(KeyBindings.TOGGLE_MENU_VISIBILITY))
            .replace("{CLOSE_SYSTEM}", key(KeyBindings.CLOSE_SYSTEM));
    }

    /**
     * Display name of a key mapping, with "?" as the fallback so a placeholder never turns into
     * blank text.
     */
    private static String key(KeyMapping mapping) {
        if (mapping == null) return "?";
        String name = mapping.getTranslatedKeyMessage().getString();
        // A blank translated name, as well as a missing mapping, is shown as "?".
        return name == null || name.isBlank() ? "?" : name;
    }

    /**
     * Replaces the default Screen background with one flat translucent fill over the whole window.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Covers the full screen size, so whatever is behind the screen is only dimmed.
        graphics.fill(0, 0, this.width, this.height, 0xB8000307);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first by hand, since this override does all of its drawing
        // itself and never calls the superclass render.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        Font font = Minecraft.getInstance().font;
        // The panel is capped at 900x520 and keeps a 10 px margin on each side on smaller windows.
        // For a 960x600 window this gives panelW 900, panelH 520, x 30 and y 40.
        int panelW = Math.min(900, this.width - 20);
        int panelH = Math.min(520, this.height - 20);
        int x = (this.width - panelW) / 2;
        int y = (this.height - panelH) / 2;
        // The sidebar is a quarter of the panel width, held between 174 and 230 px; for panelW 900
        // that is 225.
        int sidebarW = Math.min(230, Math.max(174, panelW / 4));
        // A fill one pixel larger on every side, drawn under the panel fill, so only a 1 px frame
        // stays visible.
        graphics.fill(x - 1, y - 1, x + panelW + 1, y + panelH + 1, 0xDD315F7C);
        graphics.fill(x, y, x + panelW, y + panelH, PANEL);
        // The 42 px header band gets its own fill, a 4 px accent stripe on the left and a divider
        // on its last row; a vertical line below the header splits the sidebar from the content.
        graphics.fill(x, y, x + panelW, y + 42, PANEL_2);
        graphics.fill(x, y, x + 4, y + 42, ACCENT);
        graphics.fill(x, y + 41, x + panelW, y + 42, LINE);
        graphics.fill(x + sidebarW, y + 42, x + sidebarW + 1, y + panelH, LINE);
        graphics.drawString(font, "§b§lSOLO LEVELING SYSTEM — " + t("TUTORIALS", "TUTORIELS"), x + 16, y + 16, TEXT, false);
        int complete = completedCount();
        // Progress text such as "3/10 chapters completed", right-aligned 16 px from the panel edge
        // by subtracting its measured width.
        String progress = complete + "/" + CHAPTERS.size() + " " + t("chapters completed", "chapitres terminés");
        graphics.drawString(font, progress, x + panelW - 16 - font.width(progress), y + 16, MUTED, false);

        int listY = y + 52;
        // Rows share the list height, which is the panel height minus the header and the bottom
        // button strip, and each row is capped at 34 px. For a 520 px panel, (520 - 102) / 10
        // = 41, capped to 34. On short screens the rows shrink so that all of them stay above the
        // button strip, and the row text moves up with them.
        int rowH = Math.min(34, (panelH - 102) / CHAPTERS.size());
        // Vertical text offset inside a row, centering a 9 px line but never more than 7 px down.
        // With rowH 34, (34 - 9) / 2 = 12 is capped to 7; with rowH 20 it is 5.
        int textDy = Math.min(7, (rowH - 9) / 2);
        for (int i = 0; i < CHAPTERS.size(); i++) {
            Chapter chapter = CHAPTERS.get(i);
            int ry = listY + i * rowH;
            boolean active = i == selected;
            // The hover and click area is the same rectangle as the highlight fill, rowH - 3 tall,
            // so each row keeps a 3 px gap that belongs to no row.
            boolean hover = inside(mouseX, mouseY, x + 8, ry, sidebarW - 16, rowH - 3);
            // The selected row takes precedence over hover and keeps its brighter fill even under
            // the mouse.
            if (active || hover) graphics.fill(x + 8, ry, x + sidebarW - 8, ry + rowH - 3, active ? 0xD91C3C52 : 0x77172A39);
            if (active) graphics.fill(x + 8, ry, x + 11, ry + rowH - 3, ACCENT);
            // Each row asks SLSTutorialState separately, so the check marks follow changes made by
            // the Complete, Next and Reset buttons on the next frame.
            boolean done = SLSTutorialState.isChapterComplete(chapter.id);
            graphics.drawString(font, done ? "§a✓" : "§7○", x + 16, ry + textDy, done ? GOOD : MUTED, false);
            // Titles are cut to sidebarW - 54 px, which leaves room for the status glyph at x + 16
            // and the row's right padding.
            graphics.drawString(font, fit(font, title(chapter), sidebarW - 54), x + 34, ry + textDy, active ? TEXT : MUTED, false);
        }

        Chapter chapter = CHAPTERS.get(selected);
        int cx = x + sidebarW + 22;
        // The content column starts 22 px right of the sidebar divider and keeps 22 px on its
        // right; with panelW 900 and sidebarW 225 it is 631 px wide.
        int cw = panelW - sidebarW - 44;
        graphics.drawString(font, "§f§l" + title(chapter), cx, y + 58, TEXT, false);
        graphics.drawString(font, fit(font, subtitle(chapter), cw), cx, y + 76, MUTED, false);
        graphics.fill(cx, y + 96, cx + cw, y + 97, LINE);

        // The body region runs from 110 px below the panel top to 52 px above its bottom, between
        // the subtitle divider and the button strip.
        int contentTop = y + 110;
        int contentBottom = y + panelH - 52;
        int lineHeight = 12;
        // Wrapped 12 px narrower than the column so text never runs under the scrollbar drawn at
        // its right edge.
        List<FormattedCharSequence> contentLines = wrappedContent(font, chapter, cw - 12);
        int visibleLines = visibleLineCapacity(contentTop, contentBottom, lineHeight);
        int maxScroll = Math.max(0, contentLines.size() - visibleLines);
        // Re-clamped on every frame, because a resize or a shorter chapter can lower maxScroll
        // below the stored offset.
        contentScroll = Math.max(0, Math.min(contentScroll, maxScroll));
        int ty = contentTop;
        // Lines are drawn from the scroll offset down and stop once the next line would start at
        // or below contentBottom, so text never overlaps the buttons.
        for (int i = contentScroll; i < contentLines.size() && ty < contentBottom; i++, ty += lineHeight) {
            FormattedCharSequence line = contentLines.get(i);
            // Null entries are the paragraph separators added by wrappedContent; skipping them
            // leaves one blank 12 px line.
            if (line != null) graphics.drawString(font, line, cx, ty, TEXT, false);
        }
        // The scrollbar and hint only appear when the wrapped text is taller than the visible
        // area.
        if (maxScroll > 0) {
            int trackX = cx + cw - 4;
            int trackTop = contentTop;
            int trackH = contentBottom - contentTop;
            graphics.fill(trackX, trackTop, trackX + 2, trackTop + trackH, 0x66304458);
            // Thumb height is the visible share of the track, at least 18 px. With 30 visible of
            // 40 lines on a 358 px track: round(0.75 * 358) = 269 px.
            int thumbH = Math.max(18, Math.min(trackH, (int) Math.round((visibleLines / (double) contentLines.size()) * trackH)));
            int travel = Math.max(0, trackH - thumbH);
            // The ends are pinned to the exact top and bottom of the track so rounding cannot
            // leave a gap. In the middle, for example scroll 5 of 10 with 89 px of travel, the
            // thumb sits round(44.5) = 45 px down.
            int thumbY = contentScroll <= 0 ? trackTop : (contentScroll >= maxScroll ? trackTop + travel : trackTop + (int) Math.round((contentScroll / (double) maxScroll) * travel));
            graphics.fill(trackX - 1, thumbY, trackX + 3, thumbY + thumbH, ACCENT);
            String hint = t("Mouse wheel to scroll", "Molette pour défiler");
            // Placed on the line just below the subtitle divider, right-aligned.
            graphics.drawString(font, hint, cx + cw - 10 - font.width(hint), y + 99, MUTED, false);
        }

        // All four buttons share one 24 px strip 38 px above the panel bottom; mouseClicked tests
        // the same rectangles.
        int by = y + panelH - 38;
        drawButton(graphics, x + 10, by, sidebarW - 20, 24, t("RESET PROGRESS", "RÉINITIALISER"), mouseX, mouseY, true);
        int navX = cx;
        // Back is drawn disabled on the first chapter; mouseClicked checks the same selected > 0
        // condition, so the click does nothing there.
        drawButton(graphics, navX, by, 76, 24, t("BACK", "PRÉC."), mouseX, mouseY, selected > 0);
        int nextW = 72;
        // The complete button takes what is left between Back and Next, held between 120 and 180
        // px, and sits 8 px left of Next. With cw 631 the remainder is 465, so it is 180 px wide.
        int doneW = Math.max(120, Math.min(180, cw - 76 - nextW - 18));
        int doneX = cx + cw - nextW - 8 - doneW;
        boolean currentDone = SLSTutorialState.isChapterComplete(chapter.id);
        drawButton(graphics, doneX, by, doneW, 24, currentDone ? t("COMPLETED", "TERMINÉ") : t("COMPLETE CHAPTER", "TERMINER LE CHAPITRE"), mouseX, mouseY, true);
        // On the last chapter the same button reads FINISH, and mouseClicked then closes the
        // screen instead of advancing.
        drawButton(graphics, cx + cw - nextW, by, nextW, 24, selected == CHAPTERS.size() - 1 ? t("FINISH", "FIN") : t("NEXT", "SUIV."), mouseX, mouseY, true);
    }

    /**
     * Number of 12 px lines the body area can hold, rounded up, with a floor of one line. For a
     * 358 px area, (358 + 11) / 12 = 30; this matches the draw loop, which starts its last line at
     * offset 348 < 358.
     */
    private static int visibleLineCapacity(int top, int bottom, int lineHeight) {
        int height = Math.max(1, bottom - top);
        return Math.max(1, (height + lineHeight - 1) / lineHeight);
    }

    /**
     * Turns a chapter's paragraphs into wrapped lines with a null between paragraphs. For four
     * paragraphs of two lines each the result is 2+1+2+1+2+1+2 = 11 entries.
     */
    private static List<FormattedCharSequence> wrappedContent(Font font, Chapter chapter, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : body(chapter)) {
            // Placeholders are resolved before splitting so wrapping measures the real key names;
            // the width never drops below 80 px, which keeps very narrow windows from producing a
            // line per word.
            lines.addAll(font.split(Component.literal(resolveDynamicKeys(paragraph)), Math.max(80, width)));
            lines.add(null);
        }
        // Drops the separator after the last paragraph so scrolling does not end on a blank line.
        if (!lines.isEmpty()) lines.remove(lines.size() - 1);
        return lines;
    }

    /**
     * Collects the id of every chapter in CHAPTERS and lets SLSTutorialState count how many of
     * them are complete, for the header and the all-done check.
     */
    private int completedCount() {
        List<String> ids = new ArrayList<>();
        for (Chapter chapter : CHAPTERS) ids.add(chapter.id);
        return SLSTutorialState.completedCount(ids);
    }

    /**
     * Disabled buttons get a dark fill and a LINE underline and never show hover, so they look
     * inert.
     */
    private void drawButton(GuiGraphics graphics, int x, int y, int w, int h, String label, int mx, int my, boolean enabled) {
        boolean hover = enabled && inside(mx, my, x, y, w, h);
        int bg = !enabled ? 0xFF111922 : (hover ? 0xFF285E7A : 0xFF19384D);
        graphics.fill(x, y, x + w, y + h, bg);
        graphics.fill(x, y + h - 2, x + w, y + h, enabled ? ACCENT : LINE);
        Font font = Minecraft.getInstance().font;
        String shown = fit(font, label, w - 8);
        // Text is horizontally centered with at least 4 px of inset; for a 24 px button it starts
        // (24 - 8) / 2 = 8 px down.
        graphics.drawString(font, shown, x + Math.max(4, (w - font.width(shown)) / 2), y + (h - 8) / 2, enabled ? TEXT : MUTED, false);
    }

    /**
     * Text that fits is returned unchanged; otherwise characters are dropped from the end until
     * the text plus "..." fits. If not even "..." fits, the loop empties the text and "..." alone
     * is returned.
     */
    private static String fit(Font font, String text, int maxWidth) {
        if (text == null) return "";
        if (font.width(text) <= maxWidth) return text;
        String ellipsis = "...";
        String raw = text;
        while (!raw.isEmpty() && font.width(raw + ellipsis) > maxWidth) raw = raw.substring(0, raw.length() - 1);
        return raw + ellipsis;
    }

    /**
     * Half-open rectangle test: the left and top edges are inside, the right and bottom edges are
     * not, so rectangles that touch never both match.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; every other button goes straight to Screen.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        // These lines repeat render's geometry exactly; if the formulas drift apart, clicks land
        // on rows and buttons other than the ones drawn.
        int panelW = Math.min(900, this.width - 20);
        int panelH = Math.min(520, this.height - 20);
        int x = (this.width - panelW) / 2;
        int y = (this.height - panelH) / 2;
        int sidebarW = Math.min(230, Math.max(174, panelW / 4));
        int listY = y + 52;
        // Same row height formula as render, so row i covers the same rectangle that was
        // highlighted.
        int rowH = Math.min(34, (panelH - 102) / CHAPTERS.size());
        for (int i = 0; i < CHAPTERS.size(); i++) {
            int ry = listY + i * rowH;
            if (inside(mouseX, mouseY, x + 8, ry, sidebarW - 16, rowH - 3)) {
                selected = i;
                // Scroll resets so a new chapter always opens at its first line.
                contentScroll = 0;
                return true;
            }
        }
        int by = y + panelH - 38;
        // Reset Progress only calls SLSTutorialState.reset(); the selected chapter and scroll
        // offset stay as they are, and the check marks clear on the next frame.
        if (inside(mouseX, mouseY, x + 10, by, sidebarW - 20, 24)) {
            SLSTutorialState.reset();
            return true;
        }
        int cx = x + sidebarW + 22;
        int cw = panelW - sidebarW - 44;
        // Back is hit-tested before the selected > 0 guard, so on the first chapter the click
        // falls through to Screen instead of being consumed.
        if (inside(mouseX, mouseY, cx, by, 76, 24) && selected > 0) { selected--; contentScroll = 0; return true; }
        int nextW = 72;
        int doneW = Math.max(120, Math.min(180, cw - 76 - nextW - 18));
        int doneX = cx + cw - nextW - 8 - doneW;
        // Marks the current chapter complete without moving; once the count reaches the number of
        // chapters, the whole tutorial is also marked complete.
        if (inside(mouseX, mouseY, doneX, by, doneW, 24)) {
            SLSTutorialState.completeChapter(CHAPTERS.get(selected).id);
            if (completedCount() >= CHAPTERS.size()) SLSTutorialState.completeTutorial();
            return true;
        }
        // Next also marks the current chapter complete before advancing. On the last chapter it
        // marks the tutorial complete directly, without counting the earlier chapters, and closes.
        if (inside(mouseX, mouseY, cx + cw - nextW, by, nextW, 24)) {
            SLSTutorialState.completeChapter(CHAPTERS.get(selected).id);
            if (selected < CHAPTERS.size() - 1) {
                selected++;
                contentScroll = 0;
            } else {
                SLSTutorialState.completeTutorial();
                onClose();
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int panelW = Math.min(900, this.width - 20);
        int panelH = Math.min(520, this.height - 20);
        int x = (this.width - panelW) / 2;
        int y = (this.height - panelH) / 2;
        int sidebarW = Math.min(230, Math.max(174, panelW / 4));
        int cx = x + sidebarW + 22;
        int cw = panelW - sidebarW - 44;
        int contentTop = y + 110;
        int contentBottom = y + panelH - 52;
        int lineHeight = 12;
        // Outside the body rectangle, scrolling passes to Screen untouched.
        if (inside(mouseX, mouseY, cx, contentTop, cw, contentBottom - contentTop)) {
            Font font = Minecraft.getInstance().font;
            // The body is wrapped again here with render's width so maxScroll matches what was
            // last drawn.
            List<FormattedCharSequence> lines = wrappedContent(font, CHAPTERS.get(selected), cw - 12);
            int visibleLines = visibleLineCapacity(contentTop, contentBottom, lineHeight);
            int maxScroll = Math.max(0, lines.size() - visibleLines);
            // Text that already fits does not consume the event.
            if (maxScroll <= 0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
            // Positive scrollY (wheel up) moves toward the start; only the sign is used, so a
            // large delta still moves exactly three lines. The result is clamped to 0..maxScroll.
            int delta = scrollY > 0 ? -3 : (scrollY < 0 ? 3 : 0);
            contentScroll = Math.max(0, Math.min(maxScroll, contentScroll + delta));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Closing, by Escape or by FINISH, hands the screen back to the parent given to the
     * constructor instead of going straight to the game.
     */
    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
