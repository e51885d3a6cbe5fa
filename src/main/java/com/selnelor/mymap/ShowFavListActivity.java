package com.selnelor.mymap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ShowFavListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    String favText = "";
    Dialog dialog;
    
    ArrayAdapter<String> adapter;
    ListView listView;
    ImageButton exportButton;
    ImageButton importButton;
    ImageButton selMultipleButton;

    MapsActivity mapsActivity;//para hacer referencia a la variable estática con el nombre de la carpeta
    MapsActivity mapsActivityTemp;
    
    AlertDialog.Builder builder;//crear ventana dialogo
	
    /**
     * Concatena los favoritos existentes en orden inverso
     */
    public void buildFavText() {
    	// Appends every stored entry, newest index first, each followed by a newline; favText is
    	// reset first, so each export holds the current list once.
    	favText = "";
    	for(int i = MapsActivity.favorites.size() - 1; i >= 0; i--) {
			favText = favText + MapsActivity.favPrefs.getString("Decimal_"+i, null) + "\n";
        }
    }

    /**
     * Muestra un dialogo para borrar el favorito
     * @param position ID favorito guardado
     */
    public void showDeleteFavDialog(int position) {
    	String favorito = MapsActivity.favPrefs.getString("Decimal_"+position, null);
    	// Stored entries have the form "name\nlat, lon"; a missing key yields null and a value
    	// without both parts throws here or at the next split.
    	String[] splt = favorito.split("\n");
    	String decimales = splt[1];
    	String nombre = splt[0];
    	splt = decimales.split(", ");
    	String latitud = splt[0];
    	String longitud = splt[1];
    	
    	dialog.setTitle(getString(R.string.title_borrar_fav));
    	dialog.setContentView(R.layout.borrar_fav);
        // The left icon can only be set because onCreate requested FEATURE_LEFT_ICON before any
        // content was given to the dialog.
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_action_borrar);
    	
        dialog.show();

        TextView textFav = (TextView) dialog.findViewById(R.id.labelFav);
        TextView textFav2 = (TextView) dialog.findViewById(R.id.textFav);
        TextView textDetalleGMS = (TextView) dialog.findViewById(R.id.textDetalleGMS);
        Button aceptar = (Button) dialog.findViewById(R.id.buttonAceptar);
        Button cancelar = (Button) dialog.findViewById(R.id.buttonCancelar);
        
        textFav.setText(nombre);
        textFav2.setText(decimales);
        
        //cambiar coordenadas decimales a grados, minutos y segundos
        UtmConverter u = new UtmConverter();
        textDetalleGMS.setText(u.formatLatLon(Double.parseDouble(latitud), Double.parseDouble(longitud)));

        aceptar.setOnClickListener(new DeleteAcceptListener(this, position));
        cancelar.setOnClickListener(new DeleteCancelListener(this));
    }
    
    /**
     * Acción borrar favorito
     * @param position ID favorito guardado
     */
    public void removeFavorite(int position) {
    	MapsActivity.favorites.remove(position);
    	adapter.notifyDataSetChanged();
    	
    	int contador = MapsActivity.favPrefs.getInt("Contador", 0);
    	// Shifts every later entry down one slot. With Contador 3 and position 0:
    	// Decimal_0←Decimal_1, Decimal_1←Decimal_2, Decimal_2←null. Putting a null string removes
    	// that key.
    	for(int i = position; i < contador; i++) {
    		MapsActivity.favEditor.putString("Decimal_"+i, MapsActivity.favPrefs.getString("Decimal_"+(i+1), null));
    	}
    	MapsActivity.favEditor.putInt("Contador", contador-1);
    	MapsActivity.favEditor.commit();
    	
    	// Rebuilds favorites from the committed preferences so list indices match the Decimal_ keys again.
    	MapsActivity.favorites.clear();
    	for(int i = 0; i < contador - 1; i++) {
			MapsActivity.favorites.add(MapsActivity.favPrefs.getString("Decimal_"+i, null));
    	}
    }
    
    /**
     * Muestra un dialogo para editar el favorito
     * @param position ID favorito guardado
     */
    public void showEditFavDialog(int position) {
    	String favorito = MapsActivity.favPrefs.getString("Decimal_"+position, null);
    	String[] splt = favorito.split("\n");
    	String decimales = splt[1];
    	String nombre = splt[0];
    	splt = decimales.split(", ");
    	String latitud = splt[0];
    	String longitud = splt[1];
    	
    	dialog.setTitle(getString(R.string.title_modificar_fav));
    	dialog.setContentView(R.layout.modificar_fav);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_action_modificar);
    	
        dialog.show();

        EditText editFav = (EditText) dialog.findViewById(R.id.editFav);
        TextView textFav2 = (TextView) dialog.findViewById(R.id.textFav);
        TextView textDetalleGMS = (TextView) dialog.findViewById(R.id.textDetalleGMS);
        Button aceptar = (Button) dialog.findViewById(R.id.buttonAceptar);
        Button cancelar = (Button) dialog.findViewById(R.id.buttonCancelar);
        
        editFav.setText(nombre);
        textFav2.setText(decimales);
        
        //cambiar coordenadas decimales a grados, minutos y segundos
        UtmConverter u = new UtmConverter();
        textDetalleGMS.setText(u.formatLatLon(Double.parseDouble(latitud), Double.parseDouble(longitud)));

        //acción aceptar
        aceptar.setOnClickListener(new EditAcceptListener(this, position, editFav, decimales));
        
        //acción cancelar
        cancelar.setOnClickListener(new EditCancelListener(this));
    }
    
    /**
     * Acción seleccionar favorito
     * @param l: ListView
     * @param v: View
     * @param position: Posición item
     * @param id: identificador item
     */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		//devolver id favorito seleccionado al activity MapsActivity
		String pos = "["+(position-1)+"]";
		Intent result = new Intent();
		result.putExtra("favorito", pos);
		// Position 0 is the header row, so favorite i arrives as position i+1 and is sent back as
		// "[i]".
		setResult(RESULT_OK, result);
		finish();//cerrar activity
	}
	
	/**
	 * Acción boton izquierdo(modificar) y boton derecho(borrar)
	 * @param v: View
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.left://acción modificar
			// The tag must be an Integer holding the stored index, or the cast throws.
			showEditFavDialog((Integer) v.getTag());
		break;
		
		case R.id.right://acción borrar
			showDeleteFavDialog((Integer) v.getTag());
		break;
		
		case R.id.boton_guardar_fichero://acción exportar
			String mensaje = getResources().getString(R.string.title_export_fav_confirma)+"\n\n"+mapsActivity.folderName+"/"+mapsActivity.fileName+".txt";
			new AlertDialog.Builder(this)
		    .setTitle(R.string.title_export_fav)
		    .setMessage(mensaje)
		    .setPositiveButton(android.R.string.yes, new SaveFavoritesDialogListener(this))
		    .setNegativeButton(android.R.string.no, null)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show();
		break;
		
		case R.id.boton_importar_fichero://acción importar
			String mensaje2 = getResources().getString(R.string.title_import_fav_confirma)+"\n\n"+mapsActivity.folderName+"/"+mapsActivity.fileName+".txt";
			new AlertDialog.Builder(this)
		    .setTitle(R.string.title_import_fav)
		    .setMessage(mensaje2)
		    .setPositiveButton(android.R.string.yes, new ImportConfirmListener(this))
		    .setNegativeButton(android.R.string.no, null)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show();
		break;
		
		case R.id.boton_sel_multiple://acción seleccionar favoritos
			Intent showFav = new Intent(getApplicationContext(), SelMultipleFavActivity.class);
			startActivityForResult(showFav, 1);//start new activity SelMultipleFavActivity
		break;
		
		default:
		break;
		}
	}
	
	/**
	 * Recepción de datos a través del Intent
	 * @param requestCode: Código 1
	 * @param resultCode: Resultado
	 * @param data: Datos
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Request 1 is SelMultipleFavActivity; its "favorito" extra is passed unchanged to this
        // activity's caller. Any other result leaves this screen open.
        case (1):
            if (resultCode == Activity.RESULT_OK) {
            	//devolver intent con datos a MapsActivity
                	String markers = data.getStringExtra("favorito");
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("favorito",markers);
                    setResult(RESULT_OK,returnIntent);     
                    finish();
            }
            break;
        }
      }
    
    /**
     * Guarda el favorito en SharedPreference
     * @param nombre: Nombre favorito
     * @param decimales: Latitud, Longitud en decimales
     */
    public void saveFavorite(String nombre, String decimales) {
    	int contador = MapsActivity.favPrefs.getInt("Contador", 0);
    	String decimalesSave = nombre+"\n"+decimales;
		// New favorites always go at index Contador, after all existing ones, in the same
		// "name\nlat, lon" form that the dialogs split.
		MapsActivity.favEditor.putString("Decimal_"+contador, decimalesSave);
		contador++;
		MapsActivity.favEditor.putInt("Contador", contador);
		MapsActivity.favEditor.commit();
		// favorites is refilled from every stored entry so that it follows the preference order.
		MapsActivity.favorites.clear();
		if(MapsActivity.favorites.size() == 0) {
			for(int i = 0; i < contador; i++) {
				MapsActivity.favorites.add(MapsActivity.favPrefs.getString("Decimal_"+i, null));
			}
		}
		else {
			MapsActivity.favorites.add(MapsActivity.favPrefs.getString("Decimal_"+(contador-1), null));
		}
    }

    /**
     * True when the line splits on ", " into two numbers, as the edit and delete dialogs read it.
     */
    static boolean isCoordinates(String line) {
        String[] splt = line.split(", ");
        try {
            Double.parseDouble(splt[0]);
            Double.parseDouble(splt[1]);
            return true;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Acción para importar marcadores
     */
	public void importFavorites() {
        
        //leer fichero y comprobar formato fichero
 	    File fileDir = Environment.getExternalStorageDirectory();
 	    String name = mapsActivity.folderName+"/"+mapsActivity.fileName + ".txt";
 	    File textFile = new File(fileDir, name);
 	    Toast toast = null;

 	    /**comprobar si el fichero existe*/
 	    if(textFile.exists()) {
 	    	boolean isValid = true;
 	    	StringBuilder text = new StringBuilder();
 	    	String line = "";
 	    	int index = -1;
 	    	FileReader fr = null;
 	    	
 	    	/**comprobar formato fichero: cada segunda línea de cada favorito*/
 	    	try {
		    	fr = new FileReader(textFile);
		    	BufferedReader br = new BufferedReader(fr);

	   	        int nline = 0;
	   	        while( ( line = br.readLine()) != null ) {
	     	        text.append(line);
	      	        text.append('\n');

	   	        	nline++;
	   	        	if(nline == 2) {
	   	        		nline = 0;

	   	        		/** coordenadas formato latitud, longitud */
	   	        		if((index  = line.indexOf('.')) != -1 && (index = line.indexOf(',', index)) != -1 &&
	   	        		   (index = line.indexOf('.', index)) != -1 && isCoordinates(line)) {
	   	        			/** formato válido */
	   	        		}
	   	        		else {
	 	    				isValid = false;
	 	    				toast = Toast.makeText(getApplicationContext(), R.string.import_fav_formato_incorrecto, Toast.LENGTH_SHORT);
	 	    				// Stops at the first bad coordinate line; the file is then rejected as
	 	    				// a whole.
	 	    				break;
	   	        		}
	   	        	}
	   	        }

	 	    	br.close();
	    	} catch (IOException e) {
	    		// An unreadable file cannot be checked, so it is rejected like a malformed one.
	    		isValid = false;
	    		toast = Toast.makeText(getApplicationContext(), R.string.import_fav_formato_incorrecto, Toast.LENGTH_SHORT);
	    	}

	 	    if(!isValid) {
	 	    	// toast is set on the same path that clears isValid, so it is not null here.
	 	    	toast.show();
	 	    	return;
	 	    }

	 	   /**importar fichero*/
	    	String linea;
	 	    try {
		    	fr = new FileReader(textFile);
		    	BufferedReader br = new BufferedReader(fr);

	  	        StringBuilder text2 = new StringBuilder();
	  	        String decimales = "";//latitud, longitud
	  	        String nombre = "";//ej. pos 01

		   	    int nline = 0;
				// Lines are taken in pairs, name then coordinates; a trailing unpaired line is
				// never saved. Imported entries are appended after the existing favorites, not
				// merged with them.
				while ((linea = br.readLine()) != null) {
					text2.append(linea);
					text2.append('\n');

					nline++;

					if(nline == 1) {
						nombre = linea;
					}
					if(nline == 2) {
						decimales = linea;

						/**guardar entrada en sharedpreferences*/
						saveFavorite(nombre, decimales);
						nline = 0;
					}
	   	        }

	  	        br.close();
	    	} catch (IOException e) {
	    		 
	    	}
	    	toast = Toast.makeText(getApplicationContext(), R.string.import_fav_realizado, Toast.LENGTH_SHORT);
	 	}
	 	else {
	 		toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.import_fav_file)+" "+mapsActivity.fileName+".txt "+getResources().getString(R.string.import_fav_file_not_found), Toast.LENGTH_SHORT);
	 	}

	    toast.show();
	}

	/**
	 * Acción para exportar marcadores en fichero de texto
	 * @param contexto: Contexto
	 * @param filename: Nombre fichero
	 * @param data: Datos a guardar
	 */
	public void exportFavorites(Context contexto, String filename, String data) {
    	
        try
        { 
			File root = Environment.getExternalStorageDirectory();
			
			File dir = new File(root, mapsActivity.folderName);
	        if (!dir.exists()) {
	        	dir.mkdirs();
	        }
	        
	        File textFile = new File(dir, filename);
	        
	        // FileWriter without the append flag replaces any existing file of that name.
	        FileWriter writer = new FileWriter(textFile);
	        
	        //escribir datos en fichero
	        writer.append(data);
	        
	        writer.flush();
	        writer.close();
	        
	        Toast.makeText(contexto, getResources().getString(R.string.export_fav_realizado)+" "+mapsActivity.folderName+"/"+mapsActivity.fileName, Toast.LENGTH_SHORT).show();
        }
        catch(IOException e) {
        	e.printStackTrace();
        }
	}
		
	/**
	 * Crear actividad ListView donde se mostrarán los marcadores guardados
	 */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//crear ventanas de dialogo
        builder = new AlertDialog.Builder(this);
        dialog = new Dialog(this, R.style.Dialog);
        // A window feature must be requested before the dialog gets any content, so this runs once
        // here, ahead of every setContentView in the dialog methods.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);

        LayoutInflater inflater = this.getLayoutInflater();
        View headerView = inflater.inflate(R.layout.header_list, null);

		//MapsActivity de referencia
		mapsActivityTemp = new MapsActivity();

		//Construir listView
		listView = new ListView(this);
		// The header is not selectable and takes list position 0, which is why onItemClick
		// subtracts one.
		listView.addHeaderView(headerView, null, false);
		setContentView(listView);
		
        // The adapter is backed directly by MapsActivity.favorites, so changes to it show after
        // notifyDataSetChanged.
        adapter = new FavoriteListAdapter(this, this, R.layout.row_view, R.id.text, MapsActivity.favorites);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// This instance is only read for its folderName and fileName fields, which form the export and import path
		// folderName/fileName.txt under external storage.
		mapsActivity = new MapsActivity();

		//exportar
		exportButton = (ImageButton) headerView.findViewById(R.id.boton_guardar_fichero);
		exportButton.setOnClickListener(this);//acción guardar favoritos en fichero
		
		//importar
		importButton = (ImageButton) headerView.findViewById(R.id.boton_importar_fichero);
		importButton.setOnClickListener(this);//acción importar favoritos de fichero
		
		//mostrar diálogo(opciones selección favoritos)
		selMultipleButton = (ImageButton) headerView.findViewById(R.id.boton_sel_multiple);
		selMultipleButton.setOnClickListener(this);//boton selección favoritos
	}
}
