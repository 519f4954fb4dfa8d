package logic;

import java.util.ArrayList;

import javax.swing.JCheckBox;

/*
 * Validation for interactions with JCheckbox objects Validation for interactions with JTextbox objects
 */
class Validator {

    /**
     * This methods return short array which is list of selected neighboors. @param rulesArray it is list
     * of JCheckBox for possible values. @return short array with 1 for each selected check box
     *
     * @throws Exception declared for callers
     */
    short[] validateRules(ArrayList<JCheckBox> rulesArray) throws Exception {
        short array[] = new short[rulesArray.size()];  //Initiate an array of size of given ArrayList's size
        short i;
        // Looking whether the selected button is highlighted and marking it as 1.
        for (i = 0; i < rulesArray.size(); i++) {
            JCheckBox temp = rulesArray.get(i);
            // Unselected boxes keep the array's default value of 0.
            if (temp.isSelected()) {
                array[i] = 1;
            }
        }

        return array;
    }

    /**
     * Method to check if passed probability is in range between 0 to 1
     *
     * @param prob String which is probability
     * @return double value of probability
     */
    double validateProbability(String prob) {
        double actProbability;
        try {
            if (prob.length() == 0 || prob == null)
                throw new Exception();
            actProbability = Double.parseDouble(prob);
            if (actProbability < 0 || actProbability > 1)
                throw new Exception();
        } catch (Exception e) {
            // Every failure is reported as the same IllegalArgumentException: empty text,
            // unparsable text, or a value outside the inclusive range 0..1.
            throw new IllegalArgumentException("Invalid probability");
        }
        return actProbability;

    }

    /**
     * Method to check if the passed index is any of comboBoc's index. Any other index
     * implies it is custom number of Cells.
     *
     * @param index
     * @param presetCells
     * @return
     */
    public int validateCells(int index, String presetCells) {
        int cellsNumber;
        switch (index) {
            case 0:
                cellsNumber = 400;
                break;
            case 1:
                cellsNumber = 512;
                break;
            case 2:
                cellsNumber = 640;
                break;
            case 3:
                cellsNumber = 800;
                break;
            case 4:
                cellsNumber = 1024;
                break;
            case 5:
                cellsNumber = 1280;
                break;
            case 6:
                cellsNumber = 640;
                break;
            default:
                try {
                    // if there is invalid input
                    cellsNumber = Integer.parseInt(presetCells);
                    if (cellsNumber < 20 || cellsNumber > Integer.MAX_VALUE)
                        throw new Exception();
                } catch (Exception e) {
                    throw new IllegalArgumentException("Invalid number of cells");
                }
        }
        return cellsNumber;
    }

    /**
     * This methods validates the neigborhood size
     *
     * @param neighSize
     * @return
     */
    int validateNeighSize(String neighSize) {
        // A non-numeric string throws NumberFormatException. That class is a subclass of
        // IllegalArgumentException, so callers catching the latter handle both cases.
        int neighborsSize = Integer.parseInt(neighSize);
        // Accepted sizes are positive odd numbers such as 1, 3 or 5.
        if (neighSize == null || neighSize.length() == 0 || neighborsSize < 1 || neighborsSize % 2 != 1) {
            // invalid input
            throw new IllegalArgumentException("Invalid neighborhood size");
        }
        return neighborsSize;
    }

    /**
     * This method validates height selected. Known comboBox indexes map to preset heights;
     * otherwise the passed value is parsed as a custom height between 10 and 5000.
     *
     * @param index
     * @param presetHeight
     * @param TotalCellSize
     * @return int value for selected height
     */
    int validateHeight(int index, String presetHeight, int TotalCellSize) {
        int imageHeight;
        switch (index) {
            case 0:
                // Multiplying before dividing keeps integer precision: 400 cells give 300, and
                // 1023 give 767.
                imageHeight = TotalCellSize * 3 / 4;
                break;
            case 1:
                imageHeight = 512;
                break;
            case 2:
                imageHeight = 1024;
                break;
            case 3:
                imageHeight = 460;
                break;
            default:
                try {
                    // A custom height must lie in 10..5000, inclusive at both ends.
                    imageHeight = Integer.parseInt(presetHeight);
                    if (imageHeight < 10 || imageHeight > 5000)
                        throw new Exception();
                } catch (Exception e) {
                    throw new IllegalArgumentException("Invalid height value");
                }
        }
        return imageHeight;
    }
}
