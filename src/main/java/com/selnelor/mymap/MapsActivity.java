/*
 * Runs the main screen of a map app: a Google map with one current marker, three toggle buttons
 * that switch the map type, a search box with geocoding suggestions, GPS tracking through the
 * fused location provider, favorites saved in SharedPreferences, and dialogs for labelling a
 * favorite, for configuration and for privacy. onCreate builds the location request, its settings
 * request and its callback, loads the favorites list from the "MyPref" file and wires up the
 * search box. The map arrives later in onMapReady, which restores the saved configuration from
 * "MyPrefConfig" and then applies the UI settings. Favorites are kept twice: as strings
 * "label\nlat, lon" under keys Decimal_0 to Decimal_(Contador-1), and in the static favorites
 * list, whose positions follow those keys. Many listener objects are built with this activity and
 * reach its package-visible fields and methods.
 */
package com.selnelor.mymap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * Implements OnMapReadyCallback so that onCreate and initMap can pass this to getMapAsync, which
 * hands the finished map to onMapReady.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    static final String TAG = MapsActivity.class.getSimpleName();
    
    /**
     * Both are built once in onCreate, before any call to checkSettingsAndLocate can use them.
     */
    private SettingsClient settingsClient;
    private LocationSettingsRequest settingsRequest;
    /**
     * Passed to setThreshold, so the search box asks for suggestions only after two characters
     * have been typed.
     */
    private Integer autoCompleteThreshold = 2;
    /**
     * Flipped by hacerZoom to choose between zooming in to level 16 and zooming out to level 2.
     */
    boolean zoomedIn = false;
    /**
     * Flipped by obtenerMiPosicion: false means the next press starts tracking, true means it
     * stops tracking.
     */
    boolean locationTracking = false;
    private GoogleMap googleMap;
    /**
     * The last marker added; placeMarker clears the whole map first whenever this is non-null.
     */
    Marker marker;
    FusedLocationProviderClient fusedLocationClient;
    LocationCallback locationCallback;
    /**
     * moveToLastLocation does nothing while this is null.
     */
    Location lastLocation;
    String lastUpdateTime;
    LatLng currentLatLng;
    Button mapTypeButton1, mapTypeButton2,mapTypeButton3;
    /**
     * Flags for the three map-type buttons, "S" for the selected one and "N" otherwise; after
     * ButtonOnClick or resetMapTypeButtons at most one of them is "S".
     */
    String button1Active = "N";
    String button2Active = "N";
    String button3Active = "N";
    ImageButton myLocationButton, zoomButton;
    Spinner zoomSpinner, mapTypeSpinner;
    TextView decText, gmsText, utmText, mgrsText;
    CheckBox gmsCheck, utmCheck, mgrsCheck, decCheck, gmapsCheck;
    String decPrefix = "", gmsPrefix = "", utmPrefix = "", mgrsPrefix = "", gmapsLabel ="";
    String decPart = "", gmsPart = "", utmPart = "", mgrsPart = "", gmapsPart = "";
    /**
     * Assigned only in restoreConfig, from configPrefs with true as default, and read by
     * buildShareMessage to pick which lines go into the share text.
     */
    Boolean showGms, showUtm, showMgrs, showDecimal, showGoogleMaps;                               //Flags para indicar que coordenadas visualizar
    /**
     * Both point at the "MyPref" file, which holds the favorite count under "Contador" and each
     * entry under "Decimal_<index>".
     */
    static SharedPreferences.Editor favEditor; //Variable para guardar favoritos
    SharedPreferences.Editor configEditor;
    static SharedPreferences favPrefs;
    SharedPreferences configPrefs;
    /**
     * copyText is what copiarPortapapeles puts on the clipboard; shareMessage is rebuilt in full
     * by buildShareMessage.
     */
    String copyText, shareBody, shareSubject, shareTitle, shareMessage = "";
    String searchQuery;
    int permissionRequestCode = 1;
    int mapTypePos;
    /**
     * A single Dialog is reused for the favorite label, configuration and privacy windows; each
     * use swaps its content with setContentView.
     */
    Dialog dialog;
    /**
     * Static, so it is shared by every instance of this activity; onCreate replaces it with a new
     * list loaded from favPrefs.
     */
    static ArrayList<String> favorites;
    /**
     * Assigned in restoreConfig from the "CarpetaConfig" and "FicheroConfig" settings.
     */
    static String fileName, folderName;
    DelayAutoCompleteTextView searchView;
    ImageView clearSearchButton;
    Boolean initialized;
    EditText configLatEdit, configLonEdit, configFolderEdit, configFileEdit;
    TableRow decRow, gmsRow, utmRow, mgrsRow;
    AlertDialog.Builder alertBuilder;
    LocationRequest locationRequest;
    /**
     * hasPermissions returns true only if all four of these are granted; otherwise onCreate asks
     * for all of them together.
     */
    String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**************************************************************************************************/
    /********* INICIALIZAMOS EL MAPA *********/
    /**************************************************************************************************/
    private void initMap() {
        // googleMap is assigned only in onMapReady(...), so the inner check below sees a non-null map only
        // if that callback has already run by the time the fragment call returns.
        if (googleMap == null) {
            SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            mapFragment.getMapAsync(this);
            if (googleMap != null) {
                setupMap();
            }
        }
    }

    /**************************************************************************************************/
    /********* ACTIVA LA RECEPCIÓN DE LECTURAS DE GPS COMPROBANDO ANTES QUE ESTÁ LA CONFIGURACIÓN DE LOCATIONING HABILITADA *********/
    /**************************************************************************************************/
    private void checkSettingsAndLocate() {

        /* Se comprueban los ajustes de localización. Los listeners quedan asociados a esta actividad.
         */
        Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(settingsRequest);
        //Listener para cuando la comprobación es satisfactoria
        locationSettingsResponseTask.addOnSuccessListener(this, new LocationSettingsSuccessListener(this));
        //Listener para cuando la comprobación falla
        locationSettingsResponseTask.addOnFailureListener(this, new LocationSettingsFailureListener(this));
        
    }

    /**************************************************************************************************/
    /********* DESACTIVA LA ESCUCHA DEL GPS *********/
    /**************************************************************************************************/
    private void stopLocationUpdates() {
        // removeLocationUpdates returns a Task; its completion listener is tied to this activity,
        // just like the settings listeners.
        fusedLocationClient.removeLocationUpdates(locationCallback).addOnCompleteListener(this,new LocationStopListener(this));
    }

    /**
     * Shows the last known position with a new marker, which clears the map. The blue location dot
     * is turned on only when fine or coarse location permission is granted, because
     * setMyLocationEnabled needs one of them. The map's own location button is hidden because the
     * screen has its own myLocationButton, which here changes to its "found" icon.
     */
    final void moveToLastLocation() {
        if (lastLocation != null) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED  ||
                ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED    ) {
                googleMap.setMyLocationEnabled(true);
            }
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            LatLng currentLoc = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            placeMarker(currentLoc);

            myLocationButton.setImageResource(R.drawable.ic_action_location_found);
        }
    }

    final void refreshLocation() {
        moveToLastLocation();
    }

    /**
     * Rounds half up at a given number of decimals, e.g. roundTo(40.4167754, 6): factor 1000000,
     * 40416775.4 rounds to 40416775, divided gives 40.416775. A negative number of places throws
     * IllegalArgumentException.
     */
    public static double roundTo(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) (Math.pow(10,places));
        value = (value * factor);
        long tmp = Math.round(value);
        return (double) tmp/factor;
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when context or
     * permissions is null, or when no permissions are passed.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if ( ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED) {
                    return  false;
                }
            }
        }
        return true;
    }

    /**************************************************************************************************/
    /********* CONFIGURAMOS LOS AJUSTES DEL GPS *********/
    /**************************************************************************************************/
    private void buildLocationSettings() {
        //Se construye la petición de ajustes a partir del objeto locationRequest
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check compares the device's location settings with what locationRequest
        // needs.
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();

    }

    private void createLocationCallback(){
        // The callback object gets this activity so it can act on the map and fields when readings
        // arrive.
        this.locationCallback = new LocationUpdateCallback(this);
    }

    /**************************************************************************************************/
    /********* CONFIGURAMOS EL INTERVALO DE TIEMPO PARA LAS DIFERENTES LOCALIZACIONES *********/
    /**************************************************************************************************/
    private void createLocationRequest()    {
        // Asks for readings about every 10 s and accepts them no faster than every 5 s, at
        // high-accuracy priority, which favours GPS.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    final void hideKeyboard()   {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**************************************************************************************************/
    /********* CONFIGURAMOS EL MAPA *************/
    /**************************************************************************************************/
    private void setupMap() {
        // Pads the map by 120 px at the top and 46 px at the bottom so its controls stay clear of
        // the overlaid widgets; this replaces the 120 px bottom padding set in onMapReady. Any
        // exception from the settings below is printed and not thrown.
        googleMap.setPadding(0, 120, 0, 46);
        try {
            googleMap.setPadding(0, 120, 0, 46);
            configureUiSettings();
            enableTraffic();
            enableBuildings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every favorite from the list and from favPrefs, walking from the last index down to
     * 0; for three favorites it removes Decimal_2, Decimal_1 and Decimal_0, plus "Contador".
     * commit writes the changes synchronously.
     */
    public void Borrar(View v){

        favEditor.remove("Contador");
        int j = favorites.size()-1;
        for(int i = j; i >= 0; i--) {
            favorites.remove(favorites.get(i));
            favEditor.remove("Decimal_" +i);
        }
        favEditor.commit();
        Context context = getApplicationContext();
        Toast t = Toast.makeText(context, "Borrado", Toast.LENGTH_SHORT);
        t.show();

    }

    /**
     * Each button toggles. Pressing an unselected button sets its map type and marks it as
     * selected, while pressing the selected one turns the map back to normal.
     */
    public void ButtonOnClick (View v){

        switch (v.getId()){
            case R.id.button1:
                if (button1Active.equals("N")){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mapTypeButton1.setTextColor(getResources().getColor(R.color.negro));
                    mapTypeButton1.setTypeface(null, Typeface.BOLD);

                    // This must run before the flag below is set to "S". resetButtonStates greys
                    // and unbolds every button whose flag is "S", so setting the flag first would
                    // reset the button just chosen.
                    resetButtonStates();
                    button1Active = "S";
                }else{
                    resetMapTypeButtons();
                }
                break;

            case R.id.button2:

                if (button2Active.equals("N")){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mapTypeButton2.setTextColor(getResources().getColor(R.color.negro));
                    mapTypeButton2.setTypeface(null, Typeface.BOLD);

                    resetButtonStates();
                    button2Active = "S";
                }else{
                    resetMapTypeButtons();
                }
                break;

            case R.id.button3:
                if (button3Active.equals("N")){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    mapTypeButton3.setTextColor(getResources().getColor(R.color.negro));
                    mapTypeButton3.setTypeface(null, Typeface.BOLD);

                    resetButtonStates();
                    button3Active = "S";
                }else{
                    resetMapTypeButtons();
                }

                break;
        }
    }

    /**
     * Order matters here. restoreConfig needs this.googleMap, so it runs after the assignment, and
     * setupMap runs last so its padding wins over the padding set just below.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setPadding(0, 120, 0, 120);

        final MapClickListener mapClickListener = new MapClickListener(this);
        this.googleMap.setOnMapClickListener(mapClickListener);
        restoreConfig();
        this.googleMap.setInfoWindowAdapter(new InfoWindowAdapter(this));
        // A one-element array serves as a mutable box whose slot starts empty; the listener gets
        // the array itself, so a write to the slot by any holder is seen by all of them.
        final Marker[] previousMarker = new Marker[1];
        previousMarker[0] = null;
        this.googleMap.setOnMarkerClickListener(new MarkerToggleListener(this, previousMarker));
        setupMap();
    }

    /*******************************************************************************/
    /*--------------------- METODOS PARA LOS FAVORITOS ----------------------------*/
    /*******************************************************************************/

    public void placeMarker(LatLng etiquetaLatLng){
        //Add the marker to the map at the position passed in parameter
        if(marker != null){
            // clear removes every marker, including those placed by addMarker, so only the new
            // marker remains.
            googleMap.clear();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(etiquetaLatLng);
        marker = googleMap.addMarker(markerOptions);
        marker.hideInfoWindow();
        // moveCamera re-centres the view without changing the zoom level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(etiquetaLatLng));
    }

    /**
     * Stores the favorite under the next free key and bumps the counter. With Contador 2 and label
     * "Casa", key Decimal_2 gets "Casa\n40.416775, -3.70379" and Contador becomes 3.
     */
    public void saveFavoriteWithLabel(String fullLabel){
        //adds the current LatLng to the sharedPreferences as a favorite with the fullLabel given in parameter
        int contador = favPrefs.getInt("Contador", 0);
        final String clave = "Decimal_" + contador;
        //La variable locationText guarda el ultimo valor obtenido con la posición  en decimales completa (etiqueta+ubicación) del marker
        String locationText = fullLabel + "\n" + roundTo(currentLatLng.latitude, 6)+ ", " + roundTo(currentLatLng.longitude, 6);
        favEditor.putString(clave, locationText);
        favEditor.putInt("Contador", contador + 1);
        favEditor.commit();
        // An empty list is reloaded from storage for keys 0 to contador, which includes the entry
        // just written; otherwise only the new entry is appended, keeping list positions in line
        // with the keys.
        if(favorites.size() == 0){
            int cont = contador + 1;
            for (int i = 0; i < cont; i++){ //añadimos toda la lista de coordenadas a la variable favorites si esta vacia
                favorites.add(favPrefs.getString("Decimal_"+i, null));
            }
        }else{
            favorites.add(favPrefs.getString(clave, null));
        }
        Toast.makeText(getApplicationContext(),getResources().getText(R.string.Favoritos) , Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike placeMarker it does not clear the map, so onActivityResult can show several favorites
     * at once.
     */
    public void addMarker(LatLng etiquetaLatLng){
        //Add the marker to the map at the position passed in parameter
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(etiquetaLatLng);
        marker = googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(etiquetaLatLng));
    }

    /**
     * Parses an entry in the shape written by saveFavoriteWithLabel: label on the first line, then
     * "lat, lon" split on comma plus space. For "Casa\n40.416775, -3.70379" it yields
     * LatLng(40.416775, -3.70379). An index outside the list throws IndexOutOfBoundsException.
     */
    public LatLng getFavoriteLatLng(int numero){
        String etiqueta = favorites.get(numero);
        String[] fragments = etiqueta.split("\n");//Lista que contiene la etiqueta y la posición en decimales
        String labelText = fragments[0];    //Indicamos la posición 0 del array (que contiene lo escrito en el EditText "etiqueta")
        String latLongText = fragments[1];  //Indicamos la posición 1 del array (que contiene la lat y la lon en decimales)
        fragments = latLongText.split(", ");  //Lista que contiene la lat y lon en decimales
        String latText = fragments[0];
        String longText = fragments[1];
        Double lat = Double.parseDouble(latText);
        Double lon = Double.parseDouble(longText);
        LatLng latLng = new LatLng(lat,lon);
        return latLng;
    }

    public void clearMarker(View v){

        // The marker field keeps its old reference, so the next placeMarker still clears the map.
        googleMap.clear();
    }

    public void copiarPortapapeles(View v){
        int sdk = Build.VERSION.SDK_INT;
        // Below API 11 only the older text clipboard exists; newer versions take a ClipData
        // labelled "Copied Text".
        if(sdk < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text",copyText);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getApplicationContext(), getResources().getText(R.string.portapapeles), Toast.LENGTH_SHORT).show();
    }

    /*Metodo para, a través de un Dialog, añadir una etiqueta al favorito
     */
    public void etiquetarFav(View v){
        //Ventana extra para pedir nombre al favorito
        dialog.setContentView(R.layout.modificar_fav);
        // The dialog's left icon works only because onCreate requested FEATURE_LEFT_ICON before
        // the dialog got any content.
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_action_favorito);
        dialog.setTitle(getString(R.string.title_etiquetar_fav));
        dialog.show();

        // The views are looked up on the dialog, which now holds the modificar_fav layout.
        final EditText etiqueta = (EditText) dialog.findViewById(R.id.editFav);
        TextView favText = (TextView) dialog.findViewById(R.id.textFav);
        TextView detalle = (TextView) dialog.findViewById(R.id.textDetalleGMS);
        Button acept = (Button) dialog.findViewById(R.id.buttonAceptar);
        Button cancel = (Button) dialog.findViewById(R.id.buttonCancelar);

        etiqueta.setText(getString(R.string.title_etiqueta_fav_ini));
        // The dialog shows the current position twice: in decimals rounded to 6 places, and in the
        // form produced by UtmConverter.formatLatLon.
        favText.setText(roundTo(currentLatLng.latitude, 6) + ", " + roundTo(currentLatLng.longitude, 6));
        detalle.setText(UtmConverter.formatLatLon(currentLatLng.latitude, currentLatLng.longitude));

        this.showKeyboard();

        // The accept listener gets the label field so it can read what the user typed.
        acept.setOnClickListener(new SearchClickListener(this,etiqueta));
        cancel.setOnClickListener(new DismissClickListener(this));

    }

    /*Metodo para a través de maps de google poder visualizar nuestro punto de search en el mapa
     */
    public void googleMaps(View v){

        // Uses the decimal text shown on screen as the query; the text in parentheses is the label
        // the web map shows for the point, iwloc=A opens its info window and hl=es asks for
        // Spanish.
        String answer="http://maps.google.com/maps?q=" +decText.getText().toString()+ "(etiqueta)&iwloc=A&hl=es";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(answer));
        startActivity(intent);
    }

    /****************************************************************************************/
    /********* TECLADO SIEMPRE OCULTO AL MOSTRAR LA VENTANA *********/
    /****************************************************************************************/
    public void setAdjustResize() {
        // Keep the soft keyboard hidden when the window gets focus
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Both zooms animate over 2000 ms with no completion callback, and the button icon shows which
     * way the next press will go.
     */
    public void hacerZoom(View v){
        if (zoomedIn == false){
            googleMap.animateCamera( CameraUpdateFactory.zoomTo(16f),2000, null);
            zoomButton.setImageResource(R.drawable.ic_control_zoom_quitar);
            zoomedIn = true;
        }else{
            googleMap.animateCamera( CameraUpdateFactory.zoomTo(2f), 2000, null);
            zoomButton.setImageResource(R.drawable.ic_control_zoom);
            zoomedIn = false;
        }

    }

    /**
     * Greys and unbolds only the button whose flag is "S" and sets its flag to "N"; the map type
     * itself is left unchanged.
     */
    public void resetButtonStates(){
        if(button1Active.equals("S")){
            mapTypeButton1.setTextColor(getResources().getColor(R.color.grisOscuro));
            mapTypeButton1.setTypeface(null, Typeface.NORMAL);
            button1Active = "N";
        }
        if(button3Active.equals("S")){
            mapTypeButton3.setTextColor(getResources().getColor(R.color.grisOscuro));
            mapTypeButton3.setTypeface(null, Typeface.NORMAL);
            button3Active = "N";
        }
        if(button2Active.equals("S")){
            mapTypeButton2.setTextColor(getResources().getColor(R.color.grisOscuro));
            mapTypeButton2.setTypeface(null, Typeface.NORMAL);
            button2Active = "N";
        }
    }

    /**
     * Fills the configuration dialog with the stored values, or with the defaults shown when a key
     * is missing. It reassigns the dialog widget fields on every opening, so the save listener
     * reads the widgets currently on screen.
     */
    public void showConfigDialog(){

        String lat = configPrefs.getString("LatConfig", "0");
        String lon = configPrefs.getString("LonConfig", "0");
        String zoom = configPrefs.getString("ZoomConfig", "1");
        String mapa = configPrefs.getString("MapaConfig", "NORMAL");
        Boolean decValue = configPrefs.getBoolean("DecConfig", true);
        Boolean gmsValue = configPrefs.getBoolean("GMSConfig", true);
        Boolean utmValue = configPrefs.getBoolean("UTMConfig", true);
        Boolean mgrsValue = configPrefs.getBoolean("MGRSConfig",  true);
        Boolean gmapsValue = configPrefs.getBoolean("GmapsConfig",  true);
        String folderValue = configPrefs.getString("CarpetaConfig", "Geoposition");
        String fileValue = configPrefs.getString("FicheroConfig", "favorites");
        mapTypePos = configPrefs.getInt("MapaConfigPos", 0);

        dialog.setTitle(getString(R.string.title_configuracion));
        dialog.setContentView(R.layout.configuracion);
        dialog.show();
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_configuracion);

        configLatEdit = (EditText) dialog.findViewById(R.id.editConfigLat);
        configLonEdit = (EditText) dialog.findViewById(R.id.editConfigLon);
        zoomSpinner = (Spinner) dialog.findViewById(R.id.spinnerZoom);
        mapTypeSpinner = (Spinner) dialog.findViewById(R.id.spinnerTpMapa);
        mapTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        decCheck = (CheckBox) dialog.findViewById(R.id.checkBox1);
        gmsCheck = (CheckBox) dialog.findViewById(R.id.checkBox2);
        utmCheck = (CheckBox) dialog.findViewById(R.id.checkBox3);
        mgrsCheck = (CheckBox) dialog.findViewById(R.id.checkBox4);
        gmapsCheck = (CheckBox) dialog.findViewById(R.id.checkBoxGM);
        configFolderEdit = (EditText) dialog.findViewById(R.id.editConfigCarpeta);
        configFileEdit = (EditText) dialog.findViewById(R.id.editConfigFichero);


        //Añadir  spinner layout
        ArrayAdapter<CharSequence> zoomAdapter = ArrayAdapter.createFromResource(this,R.array.zoom_arrays, android.R.layout.simple_spinner_item);
        zoomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoomSpinner.setAdapter(zoomAdapter);
        if (!zoom.equals(null)){    //Selecciona el dato guardado al abrir el menú
            // getPosition finds the stored text among the spinner items, so the saved zoom or map
            // name must match an item of the array resource exactly.
            int spinnerPosition = zoomAdapter.getPosition(zoom);
            zoomSpinner.setSelection(spinnerPosition);
        }

        //Añadir  spinner layout
        ArrayAdapter<CharSequence> mapaTypeAdapter = ArrayAdapter.createFromResource(this,R.array.mapa_arrays, android.R.layout.simple_spinner_item);
        mapaTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mapTypeSpinner.setAdapter(mapaTypeAdapter);
        if (!mapa.equals(null)){    //Selecciona el dato guardado al abrir el menú
            int spinnerPosition = mapaTypeAdapter.getPosition(mapa);
            mapTypeSpinner.setSelection(spinnerPosition);
        }
        configLatEdit.setText(lat);
        configLonEdit.setText(lon);
        decCheck.setChecked(decValue);
        gmsCheck.setChecked(gmsValue);
        utmCheck.setChecked(utmValue);
        mgrsCheck.setChecked(mgrsValue);
        gmapsCheck.setChecked(gmapsValue);
        configFolderEdit.setText(folderValue);
        configFileEdit.setText(fileValue);

        Button okButton = (Button) dialog.findViewById(R.id.buttonConfigAceptar);
        Button cancelButton = (Button) dialog.findViewById(R.id.buttonConfigCancelar);

        okButton.setOnClickListener(new SaveConfigClickListener(this));
        cancelButton.setOnClickListener(new CancelDialogClickListener(this));
    }

    public void buildShareMessage(){

        shareBody = getResources().getString(R.string.sharebody);
        shareSubject = getResources().getString(R.string.subject);
        shareTitle = getResources().getString(R.string.sharevia);
        // Clearing every part first keeps a format that has been turned off from leaving its line
        // in the message.
        decPart = "";
        gmsPart = "";
        utmPart = "";
        mgrsPart = "";
        gmapsPart = "";

        if (showDecimal){
            decPrefix = getResources().getString(R.string.sharebody1);
            decPart = decPrefix + "  " + decText.getText().toString() + " \n";
        }
        if (showGms){
            gmsPrefix = getResources().getString(R.string.sharebody2);
            gmsPart = gmsPrefix + "  " + gmsText.getText().toString() + "\n";
        }
        if (showUtm){
            utmPrefix = getResources().getString(R.string.sharebody3);
            utmPart = utmPrefix + "  " + utmText.getText().toString() + "\n";
        }
        if (showMgrs){
            mgrsPrefix = getResources().getString(R.string.sharebody4);
            mgrsPart = mgrsPrefix + "  " + mgrsText.getText().toString() + "\n ";
        }

        if (showGoogleMaps){
            //se prepara la trama de la ubicación actual para maps
            String dirText = roundTo(currentLatLng.latitude, 6)+ "," + roundTo(currentLatLng.longitude, 6);
            gmapsLabel = "Google Maps:";
            gmapsPart = gmapsLabel + "  http://maps.google.com/maps?q=" + dirText + "\n ";
        }

        shareMessage = decPart + gmsPart + utmPart + mgrsPart+gmapsPart + "\n" + shareBody;

    }

    public void enableTraffic(){
        googleMap.setTrafficEnabled(true);
    }

    public void enableBuildings(){
        googleMap.setBuildingsEnabled(true);
        googleMap.setIndoorEnabled(false);
    }

    /**
     * The built-in map toolbar is turned off, while zoom buttons, compass, rotate and zoom
     * gestures are turned on.
     */
    public void configureUiSettings(){
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
    }

    /**
     * Returns the map to the normal type and puts all three buttons into the unselected look and
     * state.
     */
    public void resetMapTypeButtons(){
        button1Active = "N";
        button2Active = "N";
        button3Active = "N";

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mapTypeButton1.setTextColor(getResources().getColor(R.color.grisOscuro));
        mapTypeButton2.setTextColor(getResources().getColor(R.color.grisOscuro));
        mapTypeButton3.setTextColor(getResources().getColor(R.color.grisOscuro));

        mapTypeButton1.setTypeface(null, Typeface.NORMAL);
        mapTypeButton2.setTypeface(null, Typeface.NORMAL);
        mapTypeButton3.setTypeface(null, Typeface.NORMAL);
    }

    /**************************************************************************************************/
    /********* PROCESO LLAMADO AL PULSAR EL BOTON DE MI UBICACIÓN *********/
    /**************************************************************************************************/
    public void obtenerMiPosicion(View v){

        if (!locationTracking){
            myLocationButton.setImageResource(R.drawable.ic_action_location_buscando);
            locationTracking = true;
            checkSettingsAndLocate();

        } else {

            myLocationButton.setImageResource(R.drawable.ic_action_location_off);
            locationTracking = false;
            if ( ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED  ||
              ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED    ){
                googleMap.setMyLocationEnabled(false);
            }
            stopLocationTracking();

        }
    }

    /*----------- Recibe los favoritos seleccionados en ShowFavListActivity ----------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        int favoritesRequestCode = 1;

        if (requestCode == favoritesRequestCode && resultCode == RESULT_OK) {
            String stockBack =data.getStringExtra("favorito");

            if (stockBack != null) {
                if (marker != null) {
                    googleMap.clear();
                }

                // The selection arrives as text such as "[0, 2, 5]"; brackets and all whitespace
                // are stripped, so it becomes "0,2,5" and splits into three indices.
                String stockBackPrimitive = stockBack;
                stockBackPrimitive=stockBackPrimitive.replaceAll("\\[","");
                stockBackPrimitive=stockBackPrimitive.replaceAll("\\]","");
                stockBackPrimitive=stockBackPrimitive.replaceAll("\\s","");
                String[] pairs = stockBackPrimitive.split(",");
                int[] indices = new int[pairs.length];
                // A single index such as "[3]" places one marker. Several indices add one marker
                // each, and the map has already been cleared above if a marker existed.
                if (pairs.length == 1){
                    int i = Integer.parseInt(pairs[0]);
                    indices[0] = i;
                    placeMarker(getFavoriteLatLng(indices[0]));
                }else{
                    for (int j = 0; j < pairs.length ; j++){
                        // A non-numeric piece is skipped. Its slot in indices stays 0 but is never read
                        // again.
                        try {
                            int i = Integer.parseInt(pairs[j]);
                            indices[j] = i;
                            addMarker(getFavoriteLatLng(indices[j]));
                        }catch(NumberFormatException nfe) {
                            //Se ignoran los valores no numéricos
                        }
                    }
                }
            }
            else{
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.FavoritoNoEncontrado), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestPermissions is asynchronous, so onCreate carries on while the permission prompt
        // is open.
        if (!hasPermissions(this, locationPermissions)) {
                   ActivityCompat.requestPermissions(this, locationPermissions, permissionRequestCode);

        }
        setContentView(R.layout.activity_maps);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is requested here and again in initMap below; each request ends in onMapReady.
        mapFragment.getMapAsync(this);
        myLocationButton = (ImageButton) findViewById(R.id.miPosicionButton);
        initialized = false;
        searchQuery = "";
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        this.settingsClient = LocationServices.getSettingsClient(this);
        this.createLocationCallback();
        this.createLocationRequest();
        this.buildLocationSettings();
        // The map callback onMapReady(...) calls restoreConfig(), which reads configPrefs and the map-type
        // buttons; those are assigned only further down in onCreate, so the callback must not
        // arrive before this method returns.
        this.initMap();
        mapTypeButton1 = (Button) findViewById(R.id.button1);
        mapTypeButton2 = (Button) findViewById(R.id.button2);
        zoomButton = (ImageButton) findViewById(R.id.buttonZoom);
        mapTypeButton3 = (Button) findViewById(R.id.button3);
        // Configuration lives in "MyPrefConfig", apart from the favorites file "MyPref".
        configPrefs = getApplicationContext().getSharedPreferences("MyPrefConfig", Context.MODE_PRIVATE);  //modo privado
        configEditor = configPrefs.edit();
        alertBuilder = new AlertDialog.Builder(this);
        dialog = new Dialog(this, R.style.Dialog);
        // Android accepts requestWindowFeature only before a window gets content, so this must
        // stay ahead of every setContentView on this dialog.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON); //Necesario para mostrar icono de la izquierda del dialog de propiedades
        favPrefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);  //modo privado
        favEditor = favPrefs.edit();
        favorites = new ArrayList<String>();
        //En onCreate se inicializa a cero el arrayList
        if (favorites.size() == 0) {
            // Loads keys Decimal_0 up to Decimal_(Contador-1); a missing key adds a null entry,
            // which keeps the later positions in line with their keys.
            int cont = favPrefs.getInt("Contador", 0);  //Si el arrayList esta vacio no estan todas las etiquetas. Hay que recuperarlas.
            for (int i = 0; i < cont; i++) {
                favorites.add(favPrefs.getString("Decimal_" + i, null));
            }
        }

        clearSearchButton = (ImageView) findViewById(R.id.geo_autocomplete_clear);
        searchView = (DelayAutoCompleteTextView) findViewById(R.id.geo_autocomplete);
        // Suggestions are fetched by GeocoderAdapter once the text reaches the threshold.
        searchView.setThreshold(autoCompleteThreshold);
        searchView.setAdapter(new GeocoderAdapter(this));
        searchView.setOnItemClickListener(new SearchResultClickListener(this));
        searchView.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
        ImageButton shareButton = (ImageButton) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onResume()   {
        super.onResume();
        // Once onMapReady has set googleMap, initMap does nothing, so this only matters while the
        // map has not arrived yet.
        initMap();
    }

    public void openFavorites(){
        // Sends the favorites list as the "stock_list" extra. Request code 1 must match the check
        // in onActivityResult.
        Intent mainIntent = new Intent(getApplicationContext(), ShowFavListActivity.class);
        mainIntent.putStringArrayListExtra("stock_list", favorites);
        startActivityForResult(mainIntent, 1);
    }

    public void showPrivacy(){
        dialog.setContentView(R.layout.privacy);
        dialog.setTitle(getString(R.string.textMenuPrivacidad));
        dialog.show();
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_action_privacy);

        ImageButton salir = (ImageButton) dialog.findViewById(R.id.botonSalir);
        salir.setOnClickListener(new DismissDialogClickListener(this));
    }

    /**
     * Applies the saved configuration once the map exists. Map-type positions 1 to 3 first set
     * that button's flag to "N", so ButtonOnClick takes its selecting branch instead of turning
     * the type off; position 0 sets the normal map, and any other value leaves the buttons as they
     * are.
     */
    public void restoreConfig(){
        int i = configPrefs.getInt("MapaConfigPos",0);
        switch (i){
            case 0:
                resetMapTypeButtons();
                break;
            case 1:
                button1Active = "N";
                ButtonOnClick(mapTypeButton1);
                break;
            case 2:
                button2Active = "N";
                ButtonOnClick(mapTypeButton2);
                break;
            case 3:
                button3Active = "N";
                ButtonOnClick(mapTypeButton3);
                break;
        }

        // Latitude, longitude and zoom are stored as strings; text that is not a number makes
        // parseFloat throw NumberFormatException.
        Float Latitud = Float.parseFloat(configPrefs.getString("LatConfig", "0"));
        Float Longitud = Float.parseFloat(configPrefs.getString("LonConfig", "0"));
        Float zoom = Float.parseFloat(configPrefs.getString("ZoomConfig", "1"));
        showDecimal = configPrefs.getBoolean("DecConfig", true);
        showGms = configPrefs.getBoolean("GMSConfig", true);
        showUtm = configPrefs.getBoolean("UTMConfig", true);
        showMgrs = configPrefs.getBoolean("MGRSConfig", true);
        showGoogleMaps = configPrefs.getBoolean("GmapsConfig", true);
        folderName = configPrefs.getString("CarpetaConfig", "Geoposition");
        fileName = configPrefs.getString("FicheroConfig", "Favorites");

        final LatLng mapCenter = new LatLng(Latitud,Longitud);
        // Starts the view with a marker at the configured point and at the configured zoom, so
        // with no settings saved it shows 0, 0 at zoom 1.
        placeMarker(mapCenter);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoom));

    }

    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it hides a keyboard that is already
        // showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted AppCompat classes, hence the SuppressLint.
     * They are used because a plain popup menu does not show item icons, and this one is forced to
     * show them.
     */
    @SuppressLint("RestrictedApi")
    public void setForceShowIcon(View b) {
        //Construimos el menu.
        MenuBuilder popupMenu = new MenuBuilder(this);
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.popup_menu,popupMenu);
        //Construimos el popup.
        MenuPopupHelper popup = new MenuPopupHelper(this, popupMenu, b);
        popup.setForceShowIcon(true);
        //Listener para la selección de opciones del menú.
        popupMenu.setCallback(new MenuItemSelectListener(this));
        //Y no olvideis mostrar el resultado.
        popup.show();
    }

    public void stopLocationTracking(){
        stopLocationUpdates();
    }

    //Validar coordenadas
    public boolean validateCoordinates(){

        if (configLatEdit.getText().length() == 0 ) configLatEdit.setText("0");
        if (configLonEdit.getText().length() == 0 ) configLonEdit.setText("0");

        //Se convierte a variable Float lo que aparece en los EditText
        Float lat = Float.parseFloat(configLatEdit.getText().toString());
        Float lon = Float.parseFloat(configLonEdit.getText().toString());
        //La latitud debe estar entre -85 y 85 y la longitud entre -180 y 180 (sin incluir los extremos)
        if ((lat > 85) || (lat < -85))
        {
            // The alert builder is shared, so each alert sets its own message and button before
            // create; the method returns false at the first value that fails.
            alertBuilder.setMessage(getString(R.string.alerta_lat_decimal));
            alertBuilder.setPositiveButton("OK", null);
            final AlertDialog alert = alertBuilder.create();
            alert.show();
            return false;
        }
        if ((lon >= 180) || (lon <=-180))
        {
            alertBuilder.setMessage(getString(R.string.alerta_lon_decimal));
            alertBuilder.setPositiveButton("OK", null);
            final AlertDialog alert = alertBuilder.create();
            alert.show();
            return false;
        }

        return true;    // si llego al final sin error. Ambos valores son válidos
    }

}    //Fin de la clase MapsActivity
