/*
 * Records a tapped tile's two indices and its value; SwapBackRunnable reads tiles[row][col].
 */
package app.game;

public class ExchangePoint {

    public int col = -1;
    public int row = -1;
    public int value = -1;
    
    public ExchangePoint(int row,int col,int value){
    	this.row = row;
    	this.col = col;
    	this.value = value;
    }
}
