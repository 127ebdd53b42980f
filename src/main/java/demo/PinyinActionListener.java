/*
 * Handles a button click by turning the first character of the owner's Chinese input into
 * romanizations with Pinyin4j. actionPerformed first fills six text areas, one for each
 * romanization system. It then reads the three combo-box selections and fills the formatted area
 * with Hanyu Pinyin built from a HanyuPinyinOutputFormat. All input and output goes through fields
 * and methods of the owning CalendarDataManager, so its areas, combo boxes and option arrays must
 * exist before a click.
 */
package demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

//  当点击按钮时调用 Pinyin4j 相关功能
final class PinyinActionListener implements ActionListener {

    private final CalendarDataManager owner;

    PinyinActionListener(CalendarDataManager owner) {
        this.owner = owner;
    }

    /**
     * Puts each reading on its own line and adds a separator after the last one too. With "\n"
     * separators, {"zhong1", "zhong4"} gives "zhong1\nzhong4\n". Null or empty input gives an
     * empty string, which clears the target area.
     */
    private String joinLines(String[] results) {
        StringBuffer pinyinStr = new StringBuffer();
        if (results != null && results.length > 0) {
            for (int i = 0; i < results.length; i++) {
                pinyinStr.append(results[i]);
                pinyinStr.append(System.getProperty("line.separator"));
            }
        }
        return pinyinStr.toString();
    }


    private void showWithFormat(char ch, String tone, String charType, String caseType) {

        // The three option groups are set independently. A selection that matches none of the
        // owner's entries leaves that setting at the format's default.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        String rs[] = null;

        // 选项与数组元素按引用比较
        if (owner.toneTypes[0] == tone) {
            format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        } else if (owner.toneTypes[1] == tone) {
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        } else if (owner.toneTypes[2] == tone) {
            format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        }

        if (owner.vCharTypes[0] == charType) {
            format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
        } else if (owner.vCharTypes[1] == charType) {
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
        } else if (owner.vCharTypes[2] == charType) {
            format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        }

        if (owner.caseTypes[0] == caseType) {
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        } else if (owner.caseTypes[1] == caseType) {
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        }

        // A rejected option combination prints a stack trace and leaves rs null, so the formatted
        // area is set to an empty string.
        try {
            rs = PinyinHelper.toHanyuPinyinStringArray(ch, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        String pinyinStr = joinLines(rs);

        owner.formattedPinyinArea.setText(pinyinStr);
    }

    /**
     * Each area gets only its own system's readings for ch. A null result from a converter empties
     * that area.
     */
    private void showAllPinyinSystems(char ch) {

        String rs[] = PinyinHelper.toHanyuPinyinStringArray(ch);
        owner.hanyuPinyinArea.setText(joinLines(rs));

        rs = PinyinHelper.toTongyongPinyinStringArray(ch);
        owner.tongyongPinyinArea.setText(joinLines(rs));

        rs = PinyinHelper.toWadeGilesPinyinStringArray(ch);
        owner.wadeGilesPinyinArea.setText(joinLines(rs));

        rs = PinyinHelper.toMPS2PinyinStringArray(ch);
        owner.mps2PinyinArea.setText(joinLines(rs));

        rs = PinyinHelper.toYalePinyinStringArray(ch);
        owner.yalePinyinArea.setText(joinLines(rs));

        rs = PinyinHelper.toGwoyeuRomatzyhStringArray(ch);
        owner.gwoyeuRomatzyhArea.setText(joinLines(rs));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String str = owner.getChineseInput();
        // Only the first char is converted. An empty input string makes charAt throw before any
        // area is updated.
        char ch = str.charAt(0);
        showAllPinyinSystems(ch);

        // The items are cast to String and later compared with the owner's option arrays by
        // reference, so the combo boxes must hold those same array elements.
        String tone = (String) owner.toneTypeComboBox.getSelectedItem();
        String charType = (String) owner.vCharTypeComboBox.getSelectedItem();
        String caseType = (String) owner.caseTypeComboBox.getSelectedItem();
        showWithFormat(ch, tone, charType, caseType);
    }

}
