/*
 * Entry added to the board's deletePoints for each tile tapped in delete mode.
 */
package app.game;

public class DeletePoint {

    
    public DeletePoint(int column,int row,int tileType){
    	
    }
}
