/*
 * Picks one of three noun forms for a count, in the Russian style: one, few, many. The List and
 * three-string overloads pack their arguments into an array and delegate to the array version,
 * which holds the rule.
 */
package fenronia.findacat2.Utils;

import java.util.List;

/**
 * Вспомогательные методы для работы со строками
 */
public class StringUtils {

    /**
     * Метод, который определяет какая форма слова нужна
     *
     * @param number   число пунктов
     * @param oneCat   форма слова для одного предмета
     * @param twoCats  форма слова для двух предметов
     * @param manyCats форма слова для многих предметов
     * @return корректное слово, на которое заканчится фраза
     */
    public static String decisionNoun(int number, String oneCat, String twoCats, String manyCats) {
        return decisionNoun(number, new String[]{oneCat, twoCats, manyCats});
    }

    /**
     * Метод, который определяет какая форма слова нужна
     *
     * @param number     число пунктов
     * @param wordsArray массив из форм размножения слова
     * @return корректное слово, на которое заканчится фраза
     */
    public static String decisionNoun(int number, List<String> wordsArray) {
        // Copies the list into an array so the rule lives in one place.
        String[] arr = new String[wordsArray.size()];
        for (int i = 0; i < wordsArray.size(); i++) {
            arr[i] = wordsArray.get(i);
        }
        return decisionNoun(number, arr);
    }

    /**
     * Метод, который определяет какая форма слова нужна
     *
     * @param number     число пунктов
     * @param wordsArray массив из форм размножения слова
     * @return корректное слово, на которое заканчится фраза
     */
    public static String decisionNoun(int number, String[] wordsArray) {
        // Only the last two digits matter. For example, 112 becomes 12, which falls in 11–19 and
        // selects the "many" form.
        number = number % 100;
        if (number >= 11 && number <= 19) {
            return wordsArray[2];
        }

        // The last digit decides the form: 21 gives 1 and form 0, 24 gives 4 and form 1, 25 gives
        // 5 and form 2. Negative inputs leave a negative remainder and fall to the default form.
        // wordsArray must hold at least three entries.
        int i = number % 10;
        switch (i) {
            case (1):
                return wordsArray[0];
            case (2):
            case (3):
            case (4):
                return wordsArray[1];
            default:
                return wordsArray[2];
        }
    }
}
