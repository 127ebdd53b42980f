/*
 * Builds a Swing panel with an input row at the top: the text field, three combo boxes and the
 * Convert button. Below it sits a two-column grid of seven read-only result areas.
 * PinyinActionListener receives this panel, reads the input through getChineseInput and the combo
 * selections, and writes its results into the areas. The areas and combo boxes are
 * package-private, so the listener can reach them.
 */
package demo;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Desktop demo panel for Pinyin4j: type a Chinese character, press the button, and the areas show
 * its romanizations and the pinyin in the format picked in the three combo boxes. The combo boxes
 * hold the very String objects of the type arrays, which PinyinActionListener compares by
 * reference.
 */
public class CalendarDataManager extends JPanel {
    /**
     * Each array's order is its combo box's order, and the first entry is the initial selection.
     */
    final String[] toneTypes = {"WITH_TONE_NUMBER", "WITHOUT_TONE", "WITH_TONE_MARK"};
    final String[] vCharTypes = {"WITH_U_AND_COLON", "WITH_V", "WITH_U_UNICODE"};
    final String[] caseTypes = {"LOWERCASE", "UPPERCASE"};

    final JComboBox<String> toneTypeComboBox = new JComboBox<>(toneTypes);
    final JComboBox<String> vCharTypeComboBox = new JComboBox<>(vCharTypes);
    final JComboBox<String> caseTypeComboBox = new JComboBox<>(caseTypes);

    final JTextArea formattedPinyinArea = new JTextArea();
    final JTextArea hanyuPinyinArea = new JTextArea();
    final JTextArea tongyongPinyinArea = new JTextArea();
    final JTextArea wadeGilesPinyinArea = new JTextArea();
    final JTextArea mps2PinyinArea = new JTextArea();
    final JTextArea yalePinyinArea = new JTextArea();
    final JTextArea gwoyeuRomatzyhArea = new JTextArea();

    /**
     * Starts with a sample character so that pressing Convert at once shows a result; 4 is the
     * field's width in columns.
     */
    private final JTextField chineseInputField = new JTextField("和", 4);

    public CalendarDataManager() {
        super(new BorderLayout());

        JPanel inputPanel = new JPanel();
        inputPanel.add(new JLabel("Input:"));
        inputPanel.add(chineseInputField);
        inputPanel.add(toneTypeComboBox);
        inputPanel.add(vCharTypeComboBox);
        inputPanel.add(caseTypeComboBox);
        JButton convertButton = new JButton("Convert");
        // Field initializers run before the constructor body, so every area and combo box the
        // listener uses already exists here.
        convertButton.addActionListener(new PinyinActionListener(this));
        inputPanel.add(convertButton);
        add(inputPanel, BorderLayout.NORTH);

        // GridLayout(0, 2) adds rows as needed: the seven boxes fill four rows, and the last cell
        // stays empty.
        JPanel resultPanel = new JPanel(new GridLayout(0, 2));
        addArea(resultPanel, "Formatted Hanyu Pinyin", formattedPinyinArea);
        addArea(resultPanel, "Hanyu Pinyin", hanyuPinyinArea);
        addArea(resultPanel, "Tongyong Pinyin", tongyongPinyinArea);
        addArea(resultPanel, "Wade-Giles", wadeGilesPinyinArea);
        addArea(resultPanel, "MPS2", mps2PinyinArea);
        addArea(resultPanel, "Yale", yalePinyinArea);
        addArea(resultPanel, "Gwoyeu Romatzyh", gwoyeuRomatzyhArea);
        add(resultPanel, BorderLayout.CENTER);
    }

    private static void addArea(JPanel panel, String title, JTextArea area) {
        // Not editable, but the user can still select and copy the text.
        area.setEditable(false);
        JPanel box = new JPanel(new BorderLayout());
        box.add(new JLabel(title), BorderLayout.NORTH);
        box.add(new JScrollPane(area), BorderLayout.CENTER);
        panel.add(box);
    }

    String getChineseInput() {
        // Returns the raw text, untrimmed; it may be empty or hold several characters.
        return chineseInputField.getText();
    }
}
