/*
 * Tests StringUtils.decisionNoun, which picks one of three noun forms for a count, through the
 * three-string, array and list overloads.
 */
package fenronia.findacat2;

import org.junit.Test;

import java.util.Arrays;

import fenronia.findacat2.Utils.StringUtils;

import static org.junit.Assert.assertEquals;

public class StringUtilsTest {

    @Test
    public void picksTheOneFewOrManyForm() {
        // 1 gives the one form, 3 the few form, and both 5 and 0 the many form.
        assertEquals("кот", StringUtils.decisionNoun(1, "кот", "кота", "котов"));
        assertEquals("кота", StringUtils.decisionNoun(3, "кот", "кота", "котов"));
        assertEquals("котов", StringUtils.decisionNoun(5, "кот", "кота", "котов"));
        assertEquals("котов", StringUtils.decisionNoun(0, "кот", "кота", "котов"));
    }

    @Test
    public void teensTakeTheManyFormAndOnlyTheLastTwoDigitsCount() {
        // 11 to 14 take the many form whatever their last digit. 112 acts like 12, and 121 mod 100
        // is 21, which ends in 1 and so gives the one form; 22 ends in 2 and gives the few form.
        String[] forms = {"one", "few", "many"};
        assertEquals("many", StringUtils.decisionNoun(11, forms));
        assertEquals("many", StringUtils.decisionNoun(14, forms));
        assertEquals("many", StringUtils.decisionNoun(112, forms));
        assertEquals("one", StringUtils.decisionNoun(121, forms));
        assertEquals("few", StringUtils.decisionNoun(22, Arrays.asList(forms)));
    }
}
